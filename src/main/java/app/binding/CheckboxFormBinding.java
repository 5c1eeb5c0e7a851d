/*
 * Abstract data-binding class for a form built from two check boxes, close and help image buttons,
 * name and code text fields, a radio group, a save button and an error text inside a content
 * layout. It exposes two bound variables, viewModel and settings. Subclasses implement their
 * setters, and the getters return only the value last stored.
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
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.dialogs.CallBlockDialogFragment;
import app.viewmodel.CallStatusViewModel;

public abstract class CheckboxFormBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatCheckBox firstCheckBox;
    @NonNull
    public final AppCompatCheckBox secondCheckBox;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final ImageButton helpButton;
    @NonNull
    public final EditText nameField;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final RadioGroup optionGroup;
    @NonNull
    public final Button saveButton;
    @NonNull
    public final EditText codeField;
    @NonNull
    public final TextView errorText;
    /**
     * Backing field for the viewModel variable, read by getViewModel.
     */
    @Bindable
    protected CallStatusViewModel mViewModel;

    public CallStatusViewModel getViewModel() {
        return mViewModel;
    }
    /**
     * Backing field for the settings variable, read by getSettings.
     */
    @Bindable
    protected CallBlockDialogFragment mSettings;

    public CallBlockDialogFragment getSettings() {
        return mSettings;
    }

    public CheckboxFormBinding(DataBindingComponent _bindingComponent, View _root, AppCompatCheckBox firstCheckBox, AppCompatCheckBox secondCheckBox, ImageButton closeButton, ImageButton helpButton, EditText nameField, LinearLayout contentLayout, RadioGroup optionGroup, Button saveButton, EditText codeField, TextView errorText) {
        // The 10 sets how many observable fields ViewDataBinding tracks for this binding.
        super((Object) _bindingComponent, _root, 10);
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.closeButton = closeButton;
        this.helpButton = helpButton;
        this.nameField = nameField;
        this.contentLayout = contentLayout;
        this.optionGroup = optionGroup;
        this.saveButton = saveButton;
        this.codeField = codeField;
        this.errorText = errorText;
    }

    /**
     * Both setters take null, as their annotations allow.
     */
    public abstract void setViewModel(@Nullable CallStatusViewModel viewModel);

    public abstract void setSettings(@Nullable CallBlockDialogFragment settings);
}
