/*
 * Binds a transfer form both ways: executeBindings pushes RegisterInfo fields and
 * TransferViewModel observables into the views, and inverse listeners write user edits back.
 * Setters and observable callbacks only OR bits into dirtyFlags and request a rebind;
 * executeBindings takes and clears the bits and updates only the view groups whose masks match.
 * The submit button reaches handleClick through submitListener, which validates the entered
 * number, fills the record from the view model and saves it on a background thread. A save error
 * lands in the view model's errorMessage, which this binding observes and shows in errorText.
 */
package app.binding;

import databinding.IncludedLayoutBinding;
import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.RadioGroupBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;
import app.ui3.DialogFactory;
import io.reactivex.rxjava3.core.Single;
import app.callback.BindingActionListener;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import app.phone.PhoneNumber;
import data.repository.RecordRepository;
import io.reactivex.rxjava3.schedulers.Schedulers;
import app.tasks.SaveRegisterTask;
import viewmodel.TransferViewModel;

public final class TransferFormFragmentBinding extends TransferFormBinding implements BindingActionListener.ClickHandler {
    /**
     * Places eight views that have ids but no binding expressions into slots 13 to 20 of the
     * 21-slot array that mapBindings fills.
     */
    @Nullable
    public static final SparseIntArray viewIdIndexes = new SparseIntArray();

    @Nullable
    public final BindingActionListener submitListener;
    /**
     * Created lazily in executeBindings and then reused, with only their viewModel field swapped
     * when the view model changes.
     */
    public PrimaryToggleListener primaryToggleListener;
    public SecondaryToggleListener secondaryToggleListener;
    @NonNull
    public final View divider;
    @NonNull
    public final AppCompatCheckBox rememberCheck;
    @NonNull
    public final TextView rememberLabel;
    /**
     * Copies the amount text into the view model's observable amount. That change comes back
     * through field slot 1 to setText, which leaves the view untouched when the text already
     * matches, so the round trip does not loop.
     */
    public final InverseBindingListener amountListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(amountInput);
            TransferViewModel transferViewModel = mViewModel;
            if (transferViewModel != null) {
                ObservableField<String> observableField = transferViewModel.amount;
                if (observableField != null) {
                    observableField.set(textString);
                }
            }
        }
    };
    /**
     * Bits of pending work: 1 remember switch, 2 amount, 4 view model, 8 remember check, 16 error
     * message, 32 record, 64 view-model property 23, 128 full refresh. It starts with every bit
     * set, and the constructor's invalidateAll replaces that with 128.
     */
    public long dirtyFlags = -1;
    /**
     * Writes into a plain field of the record, so no rebind follows; this view and balanceText
     * both feed inputNumber, so whichever was edited last decides the value handleClick reads.
     */
    public final InverseBindingListener emailListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(emailInput);
            RegisterInfo registerInfo = mTransferModel;
            if (registerInfo != null) {
                registerInfo.inputNumber = textString;
            }
        }
    };
    /**
     * Hands the checked button's view id, or -1 when none is checked, to the view model's
     * selectMethod.
     */
    public final InverseBindingListener methodListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int checkedRadioButtonId = methodGroup.getCheckedRadioButtonId();
            TransferViewModel transferViewModel = mViewModel;
            if (transferViewModel != null) {
                transferViewModel.selectMethod(checkedRadioButtonId);
            }
        }
    };
    /**
     * Stores the note text in the record's memo field without triggering a rebind.
     */
    public final InverseBindingListener noteListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(noteInput);
            RegisterInfo registerInfo = mTransferModel;
            if (registerInfo != null) {
                registerInfo.memo = textString;
            }
        }
    };
    public final InverseBindingListener phoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(balanceText);
            RegisterInfo registerInfo = mTransferModel;
            if (registerInfo != null) {
                registerInfo.inputNumber = textString;
            }
        }
    };

    static {
        viewIdIndexes.put(2131231425, 13);
        viewIdIndexes.put(2131230784, 14);
        viewIdIndexes.put(2131230785, 15);
        viewIdIndexes.put(2131230786, 16);
        viewIdIndexes.put(2131230820, 17);
        viewIdIndexes.put(2131230818, 18);
        viewIdIndexes.put(2131230821, 19);
        viewIdIndexes.put(2131230819, 20);
    }

    /** The reason stored for a checked category button (the inverse of RegisterResultConsumer's map). */
    static int reasonOf(int categoryViewId) {
        // Any other id, including -1 when no button is checked, falls back to the default reason.
        switch (categoryViewId) {
            case 2131230819: return RegisterInfo.RegisterInfoReason.other.value;
            case 2131230820: return RegisterInfo.RegisterInfoReason.danger.value;
            case 2131230821: return RegisterInfo.RegisterInfoReason.wrongInfo.value;
            case 2131230818: return RegisterInfo.RegisterInfoReason.displayNone.value;
            default: return RegisterInfo.RegisterInfoReason.defaultValue.value;
        }
    }

    @Override
    public final void handleClick(int i, View view) {
        TransferViewModel transferViewModel = this.mViewModel;
        RegisterInfo registerInfo = this.mTransferModel;
        // Does nothing without a view model; with one, the record must also be set, since its
        // inputNumber is read at once.
        if (transferViewModel != null) {
            String email = registerInfo.inputNumber;
            PhoneNumber phoneNumber = new PhoneNumber(email);
            // An invalid number only shows a retry dialog built from two string resources; the
            // record is left unchanged and nothing is saved.
            if (!phoneNumber.isValid()) {
                Context context = transferViewModel.context;
                DialogFactory.createRetryDialog(context, context.getString(2131821015), context.getString(2131821013)).show();
            } else {
                // Each record field is filled from current view-model state: the stripped number,
                // the amount text as name, the reason mapped from the selected method id, the
                // switch state, and the current time as the modified stamp.
                registerInfo.normalizedNumber = phoneNumber.getStripped();
                registerInfo.name = transferViewModel.amount.get();
                registerInfo.reasonForBlock = reasonOf(transferViewModel.methodId);
                registerInfo.canBeSentToMelrovik = transferViewModel.rememberSwitched.get();
                RecordRepository recordRepository = transferViewModel.repository;
                // The timestamp is taken just before the save below; a failed save puts its
                // message into errorMessage, which this binding watches through slot 4 and then
                // shows in errorText.
                registerInfo.modified = System.currentTimeMillis();
                // store the registration in the background and report the result to the view model
                Single.fromCallable(new SaveRegisterTask(recordRepository.database.createSession(), registerInfo)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(saved -> transferViewModel.onRegistered(), error -> transferViewModel.errorMessage.set(error.getMessage()));
            }
        }
    }

    public TransferFormFragmentBinding(@NonNull View view, @Nullable DataBindingComponent dataBindingComponent) {
        // Delegates to the private constructor with the array mapBindings builds; no
        // included-layout table is passed, so slot 12 is bound by hand there.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 21, (androidx.databinding.ViewDataBinding.IncludedLayouts) null, viewIdIndexes));
    }

    private TransferFormFragmentBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Array slots passed up: 8 amount, 14 to 16 the three icons, 4 error text, 11 submit, 7
        // method group, 3 note, 1 email, 2 balance, 10 switch; slots 17 to 20 hold the radio
        // buttons and 13 the scroll view.
        super(dataBindingComponent, view, (EditText) objArr[8], (ImageView) objArr[14], (ImageView) objArr[15], (ImageView) objArr[16], (TextView) objArr[4], (Button) objArr[11], (RadioGroup) objArr[7], (EditText) objArr[3], (EditText) objArr[1], (TextView) objArr[2], (SwitchCompat) objArr[10]);
        RadioButton radioButton = (RadioButton) objArr[18];
        RadioButton radioButton2 = (RadioButton) objArr[20];
        RadioButton radioButton3 = (RadioButton) objArr[17];
        RadioButton radioButton4 = (RadioButton) objArr[19];
        ScrollView scrollView = (ScrollView) objArr[13];
        this.amountInput.setTag(null);
        this.errorText.setTag(null);
        this.submitButton.setTag(null);
        this.methodGroup.setTag(null);
        this.noteInput.setTag(null);
        this.emailInput.setTag(null);
        this.balanceText.setTag(null);
        // Slot 12 is an included layout, bound only when mapBindings found a view there.
        Object obj = objArr[12];
        if (obj != null) {
            IncludedLayoutBinding.bind((View) obj);
        }
        ((LinearLayout) objArr[0]).setTag(null);
        this.rememberCheck = (AppCompatCheckBox) objArr[5];
        this.rememberCheck.setTag(null);
        this.rememberLabel = (TextView) objArr[6];
        this.rememberLabel.setTag(null);
        this.divider = (View) objArr[9];
        this.divider.setTag(null);
        this.rememberSwitch.setTag(null);
        setRootTag(view);
        // The listener is created before invalidateAll, whose first executeBindings attaches it to
        // the submit button.
        this.submitListener = new BindingActionListener(this, 1);
        invalidateAll();
    }

    @Override
    public final void setTransferModel(@Nullable RegisterInfo registerInfo) {
        this.mTransferModel = registerInfo;
        synchronized (this) {
            // Bit 32 refreshes the note, email and balance texts from the record; 16 is the
            // record's variable id.
            this.dirtyFlags |= 32;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public final void setViewModel(@Nullable TransferViewModel transferViewModel) {
        // Registers the view model itself in slot 2, so its property changes arrive in
        // onFieldChange; bit 4 then refreshes everything derived from it.
        updateRegistration(2, transferViewModel);
        this.mViewModel = transferViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        String str;
        boolean z;
        boolean z2;
        PrimaryToggleListener primaryToggleListener2;
        SecondaryToggleListener secondaryToggleListener2;
        int i;
        int i2;
        String str2;
        String str3;
        String str4;
        long j2;
        synchronized (this) {
            j2 = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RegisterInfo registerInfo = this.mTransferModel;
        TransferViewModel transferViewModel = this.mViewModel;
        // Mask 160 is the record bit or a full refresh; a null record clears the texts it feeds.
        if ((j2 & 160) == 0 || registerInfo == null) {
            str3 = null;
            str = null;
        } else {
            str3 = registerInfo.inputNumber;
            str = registerInfo.memo;
        }
        // Mask 223 covers every view-model input; each inner check reads one value and moves its
        // observer slot to the current view model's field.
        if ((j2 & 223) != 0) {
            if ((j2 & 133) != 0) {
                ObservableBoolean rememberSwitched = transferViewModel != null ? transferViewModel.rememberSwitched : null;
                // Registering slot 0 with null removes the old listener, so a replaced or cleared
                // view model no longer triggers updates.
                updateRegistration(0, rememberSwitched);
                z2 = rememberSwitched != null ? rememberSwitched.get() : false;
            } else {
                z2 = false;
            }
            if ((j2 & 134) != 0) {
                ObservableField<String> observableField = transferViewModel != null ? transferViewModel.amount : null;
                updateRegistration(1, observableField);
                str4 = observableField != null ? observableField.get() : null;
            } else {
                str4 = null;
            }
            // Listeners are refreshed only when the view model or a full refresh is pending; a
            // null view model gives null listeners, which detaches the click handlers.
            if ((132 & j2) == 0 || transferViewModel == null) {
                primaryToggleListener2 = null;
                secondaryToggleListener2 = null;
            } else {
                primaryToggleListener2 = this.primaryToggleListener;
                if (primaryToggleListener2 == null) {
                    primaryToggleListener2 = new PrimaryToggleListener();
                    this.primaryToggleListener = primaryToggleListener2;
                }
                primaryToggleListener2.viewModel = transferViewModel;
                secondaryToggleListener2 = this.secondaryToggleListener;
                if (secondaryToggleListener2 == null) {
                    secondaryToggleListener2 = new SecondaryToggleListener();
                    this.secondaryToggleListener = secondaryToggleListener2;
                }
                secondaryToggleListener2.viewModel = transferViewModel;
            }
            if ((140 & j2) != 0) {
                ObservableBoolean observableBoolean = transferViewModel != null ? transferViewModel.rememberChecked : null;
                updateRegistration(3, observableBoolean);
                z = observableBoolean != null ? observableBoolean.get() : false;
                j2 |= z ? 512 : 256;
                // Example: rememberChecked false gives i2 = 8 (GONE), hiding the amount input,
                // method group, remember label and divider; true gives 0 (VISIBLE).
                i2 = z ? 0 : 8;
            } else {
                z = false;
                i2 = 0;
            }
            // Mask 196 adds bit 64, set when the view model notifies property 23, so the checked
            // button follows the view model even without a full refresh.
            if ((196 & j2) == 0 || transferViewModel == null) {
                i = 0;
            } else {
                // radio button that belongs to the selected method id
                int i3 = transferViewModel.methodId;
                // methodId already holds the checked button's view id, or -1, which clears the
                // group's selection.
                i = i3;
            }
            if ((148 & j2) != 0) {
                ObservableField<String> observableField2 = transferViewModel != null ? transferViewModel.errorMessage : null;
                updateRegistration(4, observableField2);
                str2 = observableField2 != null ? observableField2.get() : null;
            } else {
                str2 = null;
            }
        } else {
            i = 0;
            str2 = null;
            str4 = null;
            z2 = false;
            secondaryToggleListener2 = null;
            primaryToggleListener2 = null;
            z = false;
            i2 = 0;
        }
        // Each apply block below uses the same mask as the read that produced its value, so a view
        // is touched only when its input was recomputed.
        if ((134 & j2) != 0) {
            TextViewBindingAdapter.setText(this.amountInput, str4);
        }
        if ((j2 & 140) != 0) {
            this.amountInput.setVisibility(i2);
            this.methodGroup.setVisibility(i2);
            CompoundButtonBindingAdapter.setChecked(this.rememberCheck, z);
            this.rememberLabel.setVisibility(i2);
            this.divider.setVisibility(i2);
        }
        // Bit 128 is set only by invalidateAll, so text watchers and the submit and radio
        // listeners are attached once per full refresh, not on each data change.
        if ((j2 & 128) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.amountInput, null, null, null, this.amountListener);
            this.submitButton.setOnClickListener(this.submitListener);
            RadioGroupBindingAdapter.setListeners(this.methodGroup, null, this.methodListener);
            TextViewBindingAdapter.setTextWatcher(this.noteInput, null, null, null, this.noteListener);
            TextViewBindingAdapter.setTextWatcher(this.emailInput, null, null, null, this.emailListener);
            TextViewBindingAdapter.setTextWatcher(this.balanceText, null, null, null, this.phoneListener);
        }
        if ((j2 & 148) != 0) {
            TextViewBindingAdapter.setText(this.errorText, str2);
        }
        if ((j2 & 196) != 0) {
            RadioGroupBindingAdapter.setCheckedButton(this.methodGroup, i);
        }
        if ((j2 & 160) != 0) {
            TextViewBindingAdapter.setText(this.noteInput, str);
            TextViewBindingAdapter.setText(this.emailInput, str3);
            TextViewBindingAdapter.setText(this.balanceText, str3);
        }
        // Mask 132 matches where the toggle listeners were computed, so the check box and the
        // switch carry the listeners for the current view model.
        if ((j2 & 132) != 0) {
            this.rememberCheck.setOnClickListener(primaryToggleListener2);
            this.rememberSwitch.setOnClickListener(secondaryToggleListener2);
        }
        if ((j2 & 133) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.rememberSwitch, z2);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 128 alone is enough because every mask in executeBindings includes it.
            this.dirtyFlags = 128;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Slot numbers map to bits: slot 0 switch state to 1, 1 amount to 2, 2 view model to 4, 3
        // check state to 8, 4 error message to 16. Field id 0 means the whole observable changed;
        // any other id is ignored, except 23 on the view model, which sets bit 64.
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            return false;
                        }
                        ObservableField observableField = (ObservableField) obj;
                        if (i2 != 0) {
                            return false;
                        }
                        synchronized (this) {
                            this.dirtyFlags |= 16;
                        }
                        return true;
                    }
                    ObservableBoolean observableBoolean = (ObservableBoolean) obj;
                    if (i2 != 0) {
                        return false;
                    }
                    synchronized (this) {
                        this.dirtyFlags |= 8;
                    }
                    return true;
                }
                TransferViewModel transferViewModel = (TransferViewModel) obj;
                if (i2 == 0) {
                    synchronized (this) {
                        this.dirtyFlags |= 4;
                    }
                    return true;
                } else if (i2 != 23) {
                    return false;
                } else {
                    synchronized (this) {
                        this.dirtyFlags |= 64;
                    }
                    return true;
                }
            } else {
                ObservableField observableField2 = (ObservableField) obj;
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            }
        } else {
            ObservableBoolean observableBoolean2 = (ObservableBoolean) obj;
            if (i2 != 0) {
                return false;
            }
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
    }

    @Override
    public final boolean setVariable(int i, @Nullable Object obj) {
        // 16 selects the record and 22 the view model; any other id is refused with false.
        if (16 == i) {
            setTransferModel((RegisterInfo) obj);
        } else if (22 != i) {
            return false;
        } else {
            setViewModel((TransferViewModel) obj);
        }
        return true;
    }

    /**
     * Flips rememberChecked on each click; the observer in slot 3 then redraws the check box and
     * shows or hides the dependent views. It needs viewModel set, which executeBindings does
     * before attaching it.
     */
    public static final class PrimaryToggleListener implements View.OnClickListener {
        public TransferViewModel viewModel;

        @Override
        public final void onClick(View view) {
            ObservableBoolean observableBoolean = this.viewModel.rememberChecked;
            observableBoolean.set(!observableBoolean.get());
        }
    }

    /**
     * Flips rememberSwitched, which slot 0 watches to update the switch's checked state and which
     * handleClick copies into the record.
     */
    public static final class SecondaryToggleListener implements View.OnClickListener {
        public TransferViewModel viewModel;

        @Override
        public final void onClick(View view) {
            ObservableBoolean observableBoolean = this.viewModel.rememberSwitched;
            observableBoolean.set(!observableBoolean.get());
        }
    }
}
