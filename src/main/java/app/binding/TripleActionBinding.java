/*
 * Abstract data-binding class for a dialog with three buttons, a check box and title, subtitle and
 * footer texts. It binds three variables: status, item and option. Subclasses implement the
 * setters, and each getter returns only the value last stored.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialog.DialogCloseHandler;
import app.dialog.MessageAppDialog;
import app.dialog.TrialEndReportViewModel;

public abstract class TripleActionBinding extends ViewDataBinding {

    @NonNull
    public final Button firstButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final AppCompatCheckBox checkBox;
    @NonNull
    public final Button secondButton;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final Button thirdButton;
    @NonNull
    public final TextView footerText;
    /**
     * Backing field for status, read by getStatus.
     */
    @Bindable
    protected MessageAppDialog mStatus;

    public MessageAppDialog getStatus() {
        return mStatus;
    }
    /**
     * Backing field for item, shared in type with the item variable of ActionFormBinding.
     */
    @Bindable
    protected TrialEndReportViewModel mItem;

    public TrialEndReportViewModel getItem() {
        return mItem;
    }
    /**
     * Backing field for option, read by getOption.
     */
    @Bindable
    protected DialogCloseHandler mOption;

    public DialogCloseHandler getOption() {
        return mOption;
    }

    public TripleActionBinding(DataBindingComponent _bindingComponent, View _root, Button firstButton, TextView titleText, AppCompatCheckBox checkBox, Button secondButton, TextView subtitleText, Button thirdButton, TextView footerText) {
        // The 3 tells ViewDataBinding how many observable fields this binding can track locally.
        super((Object) _bindingComponent, _root, 3);
        this.firstButton = firstButton;
        this.titleText = titleText;
        this.checkBox = checkBox;
        this.secondButton = secondButton;
        this.subtitleText = subtitleText;
        this.thirdButton = thirdButton;
        this.footerText = footerText;
    }

    /**
     * All three setters accept null.
     */
    public abstract void setStatus(@Nullable MessageAppDialog status);

    public abstract void setItem(@Nullable TrialEndReportViewModel item);

    public abstract void setOption(@Nullable DialogCloseHandler option);
}
