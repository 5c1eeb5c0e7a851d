/*
 * Abstract data-binding class for a dialog layout with cancel and confirm buttons and an included
 * summary header inside a root ConstraintLayout. Its one bound variable, item, is set by a
 * subclass and read back through getItem.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialog.AfterEndDialog;

public abstract class ListItemBinding extends ViewDataBinding {

    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button confirmButton;
    /**
     * Binding of the included summary layout; its text views and button are reached through it.
     */
    @NonNull
    public final SummaryBinding headerInclude;
    @NonNull
    public final ConstraintLayout rootLayout;
    @Bindable
    protected AfterEndDialog mItem;

    public AfterEndDialog getItem() {
        return mItem;
    }

    public ListItemBinding(DataBindingComponent _bindingComponent, View _root, Button cancelButton, Button confirmButton, SummaryBinding headerInclude, ConstraintLayout rootLayout) {
        // The 1 reserves one observable field that this binding can track.
        super((Object) _bindingComponent, _root, 1);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.headerInclude = headerInclude;
        this.rootLayout = rootLayout;
    }

    public abstract void setItem(@Nullable AfterEndDialog item);
}
