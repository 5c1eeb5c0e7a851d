package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract binding for the summary header that the list, action and form bindings include.
 */
public abstract class SummaryBinding extends ViewDataBinding {

    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView valueText;
    @NonNull
    public final TextView labelText;

    public SummaryBinding(DataBindingComponent _bindingComponent, View _root, TextView titleText, TextView subtitleText, Button actionButton, TextView valueText, TextView labelText) {
        // No observable local-field slots; the header declares no @Bindable variables.
        super((Object) _bindingComponent, _root, 0);
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.actionButton = actionButton;
        this.valueText = valueText;
        this.labelText = labelText;
    }
}
