/*
 * Abstract binding for a summary block with four count text views and one action button; it has no
 * bound variables, and the 0 passed to ViewDataBinding means no observable fields are tracked.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class SummaryBinding extends ViewDataBinding {

    @NonNull
    public final TextView totalCallsText;
    @NonNull
    public final TextView totalCategorizedText;
    @NonNull
    public final Button actionButton;
    @NonNull
    public final TextView totalSmsText;
    @NonNull
    public final TextView junkSmsText;

    public SummaryBinding(DataBindingComponent _bindingComponent, View _root, TextView totalCallsText, TextView totalCategorizedText, Button actionButton, TextView totalSmsText, TextView junkSmsText) {
        // Only the five views are stored; the root view is held by ViewDataBinding itself.
        super((Object) _bindingComponent, _root, 0);
        this.totalCallsText = totalCallsText;
        this.totalCategorizedText = totalCategorizedText;
        this.actionButton = actionButton;
        this.totalSmsText = totalSmsText;
        this.junkSmsText = junkSmsText;
    }
}
