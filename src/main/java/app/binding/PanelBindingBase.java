/*
 * Abstract binding that holds a root ConstraintLayout and one action button, with no bound
 * variables; passing 0 to ViewDataBinding means no observable fields are tracked.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class PanelBindingBase extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final Button actionButton;

    public PanelBindingBase(DataBindingComponent _bindingComponent, View _root, ConstraintLayout rootLayout, Button actionButton) {
        super((Object) _bindingComponent, _root, 0);
        this.rootLayout = rootLayout;
        this.actionButton = actionButton;
    }
}
