/*
 * Abstract data-binding class for a settings dialog with previous and next image buttons, name and
 * email fields, a radio group, a submit button and five text views in a content layout. Subclasses
 * supply the views through the constructor and implement the setters for the viewModel and
 * settings variables. The getters return whatever those setters stored.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialogs.RegisterInfoDialog;
import app.viewmodel.CallDetailViewModel;

public abstract class DialogSettingsBinding extends ViewDataBinding {

    @NonNull
    public final ImageButton previousButton;
    @NonNull
    public final ImageButton nextButton;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RadioGroup optionGroup;
    @NonNull
    public final EditText nameField;
    @NonNull
    public final EditText emailField;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView footerText;
    @Bindable
    protected CallDetailViewModel mViewModel;

    public CallDetailViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Backing field for settings, read back by getSettings.
     */
    @Bindable
    protected RegisterInfoDialog mSettings;

    public RegisterInfoDialog getSettings() {
        return mSettings;
    }

    public DialogSettingsBinding(DataBindingComponent _bindingComponent, View _root, ImageButton previousButton, ImageButton nextButton, LinearLayout contentLayout, RadioGroup optionGroup, EditText nameField, EditText emailField, TextView titleText, Button submitButton, TextView subtitleText, TextView hintText, TextView statusText, TextView footerText) {
        // The 11 is the number of observable fields ViewDataBinding may track locally for this
        // binding.
        super((Object) _bindingComponent, _root, 11);
        this.previousButton = previousButton;
        this.nextButton = nextButton;
        this.contentLayout = contentLayout;
        this.optionGroup = optionGroup;
        this.nameField = nameField;
        this.emailField = emailField;
        this.titleText = titleText;
        this.submitButton = submitButton;
        this.subtitleText = subtitleText;
        this.hintText = hintText;
        this.statusText = statusText;
        this.footerText = footerText;
    }

    /**
     * Null is permitted for either variable.
     */
    public abstract void setViewModel(@Nullable CallDetailViewModel viewModel);

    public abstract void setSettings(@Nullable RegisterInfoDialog settings);
}
