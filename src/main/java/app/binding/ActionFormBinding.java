/*
 * Abstract data-binding class for a layout with cancel and confirm buttons, an enabled check box
 * and an included summary header inside a root ConstraintLayout. Subclasses receive the views
 * through the constructor and implement the setters for the two bound variables, item and option.
 * The getters only read back what those setters stored.
 */
package app.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialog.DialogCloseHandler;
import app.dialog.TrialEndReportViewModel;

public abstract class ActionFormBinding extends ViewDataBinding {

    @NonNull
    public final Button cancelButton;
    @NonNull
    public final AppCompatCheckBox enabledCheck;
    @NonNull
    public final Button confirmButton;
    /**
     * Binding of the included summary layout, so its own views are reached through this field.
     */
    @NonNull
    public final SummaryBinding headerInclude;
    @NonNull
    public final ConstraintLayout rootLayout;
    @Bindable
    protected TrialEndReportViewModel mItem;

    public TrialEndReportViewModel getItem() {
        return mItem;
    }
    @Bindable
    protected DialogCloseHandler mOption;

    public DialogCloseHandler getOption() {
        return mOption;
    }

    public ActionFormBinding(DataBindingComponent _bindingComponent, View _root, Button cancelButton, AppCompatCheckBox enabledCheck, Button confirmButton, SummaryBinding headerInclude, ConstraintLayout rootLayout) {
        // The 2 tells ViewDataBinding how many observable fields this binding can track locally.
        super((Object) _bindingComponent, _root, 2);
        this.cancelButton = cancelButton;
        this.enabledCheck = enabledCheck;
        this.confirmButton = confirmButton;
        this.headerInclude = headerInclude;
        this.rootLayout = rootLayout;
    }

    /**
     * Both setters accept null, as their annotations state.
     */
    public abstract void setOption(@Nullable DialogCloseHandler option);

    public abstract void setItem(@Nullable TrialEndReportViewModel item);
}
