/*
 * Declares the binding contract for a transfer form: input fields, icons, a method radio group, a
 * remember switch, an error text and a submit button. The form is bound to two variables, a
 * RegisterInfo record and a TransferViewModel. TransferFormFragmentBinding implements the setters
 * and maps the record and view-model fields to these views.
 */
package app.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;

import viewmodel.TransferViewModel;

public abstract class TransferFormBinding extends ViewDataBinding {
    @NonNull
    public final EditText amountInput;
    @NonNull
    public final TextView balanceText;
    @NonNull
    public final Button submitButton;
    @NonNull
    public final ImageView closeIcon;
    @NonNull
    public final EditText emailInput;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final ImageView infoIcon;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final RadioGroup methodGroup;
    @NonNull
    public final EditText noteInput;
    @NonNull
    public final SwitchCompat rememberSwitch;
    @Bindable
    protected RegisterInfo mTransferModel;

    public RegisterInfo getTransferModel() {
        return mTransferModel;
    }
    @Bindable
    protected TransferViewModel mViewModel;

    public TransferViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setTransferModel(@Nullable RegisterInfo registerInfo);

    public abstract void setViewModel(@Nullable TransferViewModel transferViewModel);

    public TransferFormBinding(DataBindingComponent dataBindingComponent, View view, EditText editText, ImageView imageView, ImageView imageView2, ImageView imageView3, TextView textView, Button button, RadioGroup radioGroup, EditText editText2, EditText editText3, TextView textView2, SwitchCompat switchCompat) {
        // Reserves five observable field slots, which the subclass numbers 0 to 4 for the switch
        // state, the amount, the view model itself, the check state and the error message.
        super((Object) dataBindingComponent, view, 5);
        this.amountInput = editText;
        this.leftIcon = imageView;
        this.infoIcon = imageView2;
        this.closeIcon = imageView3;
        this.errorText = textView;
        this.submitButton = button;
        this.methodGroup = radioGroup;
        this.noteInput = editText2;
        this.emailInput = editText3;
        this.balanceText = textView2;
        this.rememberSwitch = switchCompat;
    }
}
