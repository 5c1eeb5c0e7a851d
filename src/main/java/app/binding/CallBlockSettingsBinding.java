/*
 * Keeps a call-blocking settings screen and its view model in step in both directions. Setters and
 * onFieldChange only set bits in dirtyFlags and request a rebind. executeBindings later reads and
 * clears those bits in one locked step, recomputes only the values whose bits are set, and writes
 * them to the views. The seven inner listeners carry the reverse path: each reads one view's state
 * after a user change and writes it into the view model's callSettings or priorityLevel. Those
 * listeners are attached only during a full rebind, which the constructor schedules through
 * invalidateAll.
 */
package app.binding;

import databinding.IncludedLayoutBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.RadioGroupBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import app.viewmodel.AppStatusObservable;

import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings;
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings.Action;
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings.Enablement;
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings.Level;
import com.melrovik.tobilaphone.mobile.android.model.appdata.BlockSettings.SettingKey;
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore;
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore.ConfigKey;

/**
 * Binds the call block settings layout to an ObservableBoolean and an AppStatusObservable.
 * dirtyFlags bits: 1 is enabledFlag, 2 is the priorityLevel LiveData, 4 is the whole view
 * model, 8 to 256 are single view model properties, and 512 means a full rebind.
 */
public final class CallBlockSettingsBinding extends SettingsBinding {

    /**
     * Writes the action group's choice to callSettings.setForeignAction. The three known button
     * ids map to REJECT, POPUP and NONE. Any other id, including -1 when no button is checked,
     * throws, and the catch passes that throwable up unchecked through rethrow.
     */
    public final class ActionRadioListener implements androidx.databinding.InverseBindingListener {


        public ActionRadioListener() {
        }

        @Override
        public final void onChange() {
            try {
                int checkedId = actionGroup.getCheckedRadioButtonId();
                AppStatusObservable viewModel = CallBlockSettingsBinding.this.mViewModel;
                // With no view model bound, the user's choice is dropped here.
                if (viewModel != null) {
                    Action foreignAction;
                    if (checkedId == 2131231180) {
                        foreignAction = Action.REJECT;
                    } else if (checkedId == 2131231181) {
                        foreignAction = Action.POPUP;
                    } else if (checkedId == 2131231179) {
                        foreignAction = Action.NONE;
                    } else {
                        throw new Throwable("MUST CHANGE THIS WHEN CHANGING LAYOUT");
                    }
                    viewModel.callSettings.setForeignAction(foreignAction);
                }
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
    }

    /**
     * Mirrors optionA into the anonymous-call rejection setting. In the other direction,
     * executeBindings checks optionA from isAnonRejected and optionB from its inverse.
     */
    public final class EnableToggleListener implements androidx.databinding.InverseBindingListener {


        public EnableToggleListener() {
        }

        @Override
        public final void onChange() {
            boolean isAnonID = optionA.isChecked();
            AppStatusObservable viewModel = CallBlockSettingsBinding.this.mViewModel;
            if (viewModel != null) {
                viewModel.callSettings.setAnonRejected(isAnonID);
            }
        }
    }

    /**
     * Works like ActionRadioListener, but only HIGH and LOW have buttons, so Level.MIDDLE can
     * never be chosen here. When no button is checked, nothing is written.
     */
    public final class LevelRadioListener implements androidx.databinding.InverseBindingListener {


        public LevelRadioListener() {
        }

        @Override
        public final void onChange() {
            try {
                int checkedId = levelGroup.getCheckedRadioButtonId();
                AppStatusObservable viewModel = CallBlockSettingsBinding.this.mViewModel;
                // Skipping -1 matters because executeBindings clears this group when the stored
                // level is MIDDLE. The change callback that follows then leaves MIDDLE untouched
                // instead of overwriting it.
                if (viewModel != null && checkedId != -1) {
                    Level lvl2;
                    if (checkedId == 2131231182) {
                        lvl2 = Level.HIGH;
                    } else if (checkedId == 2131231183) {
                        lvl2 = Level.LOW;
                    } else {
                        throw new Throwable("MUST CHANGE THIS WHEN CHANGING LAYOUT");
                    }
                    viewModel.callSettings.applyIncomingLevel(lvl2);
                }
            } catch (Throwable throwable) {
                throw rethrow(throwable);
            }
        }
    }

    /**
     * Stores the raw checked button id in priorityLevel, or -1 when none is checked. Skipped
     * if the view model or its LiveData is null.
     */
    public final class SelectionLiveDataListener implements androidx.databinding.InverseBindingListener {


        public SelectionLiveDataListener() {
        }

        @Override
        public final void onChange() {
            // The raw id goes into the LiveData, and executeBindings feeds the same value back
            // through setCheckedButton, so the stored integer is a view id of this group.
            int checkedId = selectionGroup.getCheckedRadioButtonId();
            AppStatusObservable viewModel = CallBlockSettingsBinding.this.mViewModel;
            if (viewModel != null) {
                MutableLiveData<Integer> priolive = viewModel.priorityLevel;
                if (priolive != null) {
                    priolive.setValue(checkedId);
                }
            }
        }
    }

    /**
     * Writes BLACK_SMS straight into callSettings.prefs: 1 for the one known button id and 2 for
     * any other id, -1 included. executeBindings reads 1 back as that same button and any other
     * value as the second button, so both stored values survive a round trip.
     */
    public final class SmsModeRadioListener implements androidx.databinding.InverseBindingListener {


        public SmsModeRadioListener() {
        }

        @Override
        public final void onChange() {
            int checkedId = optionGroup.getCheckedRadioButtonId();
            AppStatusObservable viewModel = CallBlockSettingsBinding.this.mViewModel;
            if (viewModel != null) {
                boolean unconditional = checkedId == 2131231469;
                BlockSettings settings = viewModel.callSettings;
                settings.prefs.put(SettingKey.BLACK_SMS, unconditional ? 1L : 2L);
            }
        }
    }

    /**
     * Turns optionI into ENABLED or DISABLED for setOutgoingYellow. The reverse direction checks
     * optionI from isOutgoingYellowPopup, a different getter, and optionH from its inverse.
     */
    public final class SmsToggleListener implements androidx.databinding.InverseBindingListener {


        public SmsToggleListener() {
        }

        @Override
        public final void onChange() {
            boolean isEnable = optionI.isChecked();
            AppStatusObservable viewModel = CallBlockSettingsBinding.this.mViewModel;
            if (viewModel != null) {
                Enablement enablement;
                BlockSettings callSettings = viewModel.callSettings;
                if (isEnable) {
                    enablement = Enablement.ENABLED;
                } else {
                    enablement = Enablement.DISABLED;
                }
                callSettings.setOutgoingYellow(enablement);
            }
        }
    }

    /**
     * Turns optionF into ENABLED or DISABLED for setIncomingYellow. executeBindings checks optionF
     * from isEnabled(INCOMING_YELLOW) and optionE from the opposite value.
     */
    public final class StatusToggleListener implements androidx.databinding.InverseBindingListener {


        public StatusToggleListener() {
        }

        @Override
        public final void onChange() {
            boolean isEnable = optionF.isChecked();
            AppStatusObservable viewModel = CallBlockSettingsBinding.this.mViewModel;
            if (viewModel != null) {
                Enablement enablement;
                BlockSettings callSettings = viewModel.callSettings;
                if (isEnable) {
                    enablement = Enablement.ENABLED;
                } else {
                    enablement = Enablement.DISABLED;
                }
                callSettings.setIncomingYellow(enablement);
            }
        }
    }

    /**
     * Maps view ids to slots of the bindings array that mapBindings fills. It is static, so all
     * instances share one table.
     */
    @Nullable
    public static final SparseIntArray VIEWS_BY_ID;
    /**
     * One listener per two-way control, created once in the constructor and attached to its view
     * during the first full rebind.
     */
    public final EnableToggleListener enableToggleListener;
    public final StatusToggleListener statusToggleListener;
    public final ActionRadioListener actionRadioListener;
    public final SelectionLiveDataListener selectionRadioListener;
    public final LevelRadioListener levelRadioListener;
    public final SmsToggleListener smsToggleListener;
    public final SmsModeRadioListener smsModeRadioListener;
    /**
     * Bit set of pending work. It is read and written only inside synchronized(this), so
     * concurrent setters and field callbacks cannot lose each other's bits.
     */
    public long dirtyFlags;
    /**
     * Radio groups this class keeps itself, each bound both ways: actionGroup to the foreign
     * action, selectionGroup to priorityLevel and levelGroup to the block level.
     */
    @NonNull
    public final RadioGroup actionGroup;
    @NonNull
    public final RadioGroup selectionGroup;
    @NonNull
    public final RadioGroup levelGroup;

    static {
        // Each entry sends a looked-up view to a fixed slot, here slots 19 to 32; mapBindings
        // fills the other slots from the layout's binding tags.
        VIEWS_BY_ID = new SparseIntArray();
        VIEWS_BY_ID.put(2131231189, 19);
        VIEWS_BY_ID.put(2131231320, 20);
        VIEWS_BY_ID.put(2131231389, 21);
        VIEWS_BY_ID.put(2131231187, 22);
        VIEWS_BY_ID.put(2131231183, 23);
        VIEWS_BY_ID.put(2131231190, 24);
        VIEWS_BY_ID.put(2131231186, 25);
        VIEWS_BY_ID.put(2131231188, 26);
        VIEWS_BY_ID.put(2131231181, 27);
        VIEWS_BY_ID.put(2131231179, 28);
        VIEWS_BY_ID.put(2131231340, 29);
        VIEWS_BY_ID.put(2131231337, 30);
        VIEWS_BY_ID.put(2131231341, 31);
        VIEWS_BY_ID.put(2130230848 + 1000000, 32);
    }

    /**
     * mapBindings walks the inflated tree once and returns a 33-slot array of views, which the
     * private constructor casts and hands out.
     */
    public CallBlockSettingsBinding(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        this(root, bindingComponent, ViewDataBinding.mapBindings(bindingComponent, root, 33, null, VIEWS_BY_ID));
    }

    private CallBlockSettingsBinding(View root, DataBindingComponent bindingComponent, Object[] bindings) {
        // These indexes must match the slots mapBindings assigned; otherwise the casts fail or
        // fields point at the wrong views.
        super(bindingComponent, root, (TextView) bindings[1], (RadioButton) bindings[10],
                (RadioButton) bindings[11], (RadioButton) bindings[13], (RadioButton) bindings[7],
                (RadioButton) bindings[9], (RadioButton) bindings[8], (Button) bindings[20],
                (RadioButton) bindings[15], (RadioButton) bindings[17], (RadioButton) bindings[16],
                (LinearLayout) bindings[2], (Switch) bindings[21], (RadioButton) bindings[4],
                (RadioButton) bindings[5], (RadioGroup) bindings[3]);
        // The listeners must exist before invalidateAll below schedules the first pass, because
        // that pass attaches them.
        this.enableToggleListener = new EnableToggleListener();
        this.statusToggleListener = new StatusToggleListener();
        this.actionRadioListener = new ActionRadioListener();
        this.selectionRadioListener = new SelectionLiveDataListener();
        this.levelRadioListener = new LevelRadioListener();
        this.smsToggleListener = new SmsToggleListener();
        this.smsModeRadioListener = new SmsModeRadioListener();
        // All bits start set. invalidateAll below narrows this to the full-rebind bit 512, which
        // every mask in executeBindings includes.
        this.dirtyFlags = -1;

        // Clearing the tags removes the binding markers that mapBindings read, now that the views
        // are captured.
        this.titleView.setTag(null);
        this.optionA.setTag(null);
        this.optionB.setTag(null);
        this.optionC.setTag(null);
        this.optionD.setTag(null);
        this.optionE.setTag(null);
        this.optionF.setTag(null);
        View contained0 = (View) bindings[18];
        // bindings[18] is null when no view filled that slot, so the included layout is bound only
        // when present.
        if (contained0 != null) {
            IncludedLayoutBinding.bind(contained0);
        }

        LinearLayout linearLayout2 = (LinearLayout) bindings[0];
        linearLayout2.setTag(null);
        this.actionGroup = (RadioGroup) bindings[12];
        this.actionGroup.setTag(null);
        this.selectionGroup = (RadioGroup) bindings[14];
        this.selectionGroup.setTag(null);
        this.levelGroup = (RadioGroup) bindings[6];
        this.levelGroup.setTag(null);
        this.optionG.setTag(null);
        this.optionH.setTag(null);
        this.optionI.setTag(null);
        this.containerLayout.setTag(null);
        this.optionJ.setTag(null);
        this.optionK.setTag(null);
        this.optionGroup.setTag(null);
        // Marks the root as belonging to this binding, so the library can find the binding from
        // the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Stays true until executeBindings has consumed every pending bit.
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the pending bits instead of adding to them, since 512 alone already selects
            // every block in executeBindings.
            dirtyFlags = 512;
        }
        // requestRebind schedules a pass rather than running it at once, so several changes can be
        // handled in one pass.
        requestRebind();
    }

    @Override
    public final void executeBindings() {
        try {
            long numFlags;
            synchronized (this) {
                // Taking and clearing the flags in one locked step means a change that arrives
                // mid-pass sets fresh bits and triggers another pass instead of being wiped.
                numFlags = this.dirtyFlags;
                this.dirtyFlags = 0;
            }
            ObservableBoolean bool = this.mEnabledFlag;
            AppStatusObservable viewModel = this.mViewModel;
            // Mask 513 is the enabledFlag bit 1 plus the full-rebind bit 512.
            long flagDirty = numFlags & 513;
            int containerVisibility;
            boolean flagUnset;
            if (flagDirty != 0) {
                boolean flagSet;
                if (bool != null) {
                    flagSet = bool.get();
                } else {
                    // A null flag reads as false, which hides containerLayout and enables optionJ
                    // and optionK.
                    flagSet = false;
                }
                if (flagDirty != 0) {
                    numFlags |= flagSet ? 2048L : 1024L;
                }
                // 0 and 8 are View.VISIBLE and View.GONE, so the container shows only while the
                // flag is true.
                containerVisibility = flagSet ? 0 : 8;
                flagUnset = !flagSet;
            } else {
                // These defaults never reach the views, because the matching write block below
                // uses the same mask.
                flagUnset = false;
                containerVisibility = 0;
            }
            int actionCheckedId;
            boolean incomingYellow;
            boolean incomingYellowOff;
            int levelCheckedId;
            boolean outgoingPopup;
            boolean anonRejected;
            boolean anonAllowed;
            int smsModeCheckedId;
            int selectionCheckedId;
            boolean canEndCall;
            int titleVisibility;
            boolean outgoingPopupOff;
            // 1022 covers bits 2 to 512, that is every view model or LiveData bit plus the full
            // rebind; when none is set the whole block is skipped.
            if ((numFlags & 1022) != 0) {
                // 644 is 512 plus the view model bit 4 plus property bit 128. The action button
                // follows the first setting found true, checked in the order reject, popup, then
                // none.
                if ((numFlags & 644) != 0 && viewModel != null) {
                    BlockSettings callSettings = viewModel.callSettings;
                    if (callSettings.isIncomingForeignRejected()) {
                        actionCheckedId = 2131231180;
                    } else if (callSettings.isForeignPopup()) {
                        actionCheckedId = 2131231181;
                    } else {
                        actionCheckedId = 2131231179;
                    }
                } else {
                    actionCheckedId = 0;
                }
                // 524 adds property bit 8. An absent BLACK_SMS reads as 1, and 1 selects the first
                // SMS button while any other value selects the second.
                if ((numFlags & 524) != 0 && viewModel != null) {
                    BlockSettings callSettings = viewModel.callSettings;
                    smsModeCheckedId = (int) callSettings.prefs.get(SettingKey.BLACK_SMS, 1) == 1 ? 2131231469 : 2131231470;
                } else {
                    smsModeCheckedId = 0;
                }
                // 516 is only the view model bit and the full rebind, so this runs when the view
                // model is replaced or reports that all its properties changed, not on a single
                // property change.
                long statusDirty = numFlags & 516;
                if (statusDirty != 0) {
                    ConfigStore appStatus = viewModel != null ? viewModel.appStatus : null;
                    if (appStatus != null) {
                        // An absent CAN_END_CALL entry reads as Switch.unknown, which is not
                        // enable, so canEndCall stays false.
                        long defaultValue = ConfigStore.Switch.unknown.integer;
                        canEndCall = ConfigStore.Switch.fromInt((int) appStatus.prefs.get(ConfigKey.CAN_END_CALL, defaultValue))
                                == ConfigStore.Switch.enable;
                    } else {
                        canEndCall = false;
                    }
                    if (statusDirty != 0) {
                        numFlags |= canEndCall ? 8192L : 4096L;
                    }
                    // When the call can be ended, the title is GONE and optionA, optionC, optionD
                    // and optionG are enabled; otherwise the title shows and those options are
                    // disabled.
                    titleVisibility = canEndCall ? 8 : 0;
                } else {
                    canEndCall = false;
                    titleVisibility = 0;
                }
                // 548 adds property bit 32: optionF gets the INCOMING_YELLOW state and optionE its
                // inverse.
                if ((numFlags & 548) != 0) {
                    if (viewModel != null) {
                        incomingYellow = viewModel.callSettings.isEnabled(SettingKey.INCOMING_YELLOW);
                    } else {
                        incomingYellow = false;
                    }
                    incomingYellowOff = !incomingYellow;
                } else {
                    incomingYellow = false;
                    incomingYellowOff = false;
                }
                // 532 adds property bit 16. The level is not stored but derived here from two
                // rejection switches.
                if ((numFlags & 532) != 0 && viewModel != null) {
                    BlockSettings callSettings = viewModel.callSettings;
                    // HIGH needs both danger and warn rejection. Danger alone gives MIDDLE, which
                    // has no button, so no button is checked. Warn without danger gives LOW.
                    boolean bBlkDangerSwitch = callSettings.isIncomingBlackDangerRejected();
                    boolean bForeignWarn = callSettings.isIncomingBlackWarnRejected();
                    Level level;
                    if (bBlkDangerSwitch && bForeignWarn) {
                        level = Level.HIGH;
                    } else if (bBlkDangerSwitch) {
                        level = Level.MIDDLE;
                    } else {
                        level = Level.LOW;
                    }
                    if (level == Level.HIGH) {
                        levelCheckedId = 2131231182;
                    } else if (level == Level.LOW) {
                        levelCheckedId = 2131231183;
                    } else {
                        levelCheckedId = -1;
                    }
                } else {
                    levelCheckedId = 0;
                }
                // 772 adds property bit 256: optionI shows the outgoing popup state and optionH
                // its inverse.
                if ((numFlags & 772) != 0) {
                    if (viewModel != null) {
                        outgoingPopup = viewModel.callSettings.isOutgoingYellowPopup();
                    } else {
                        outgoingPopup = false;
                    }
                    outgoingPopupOff = !outgoingPopup;
                } else {
                    outgoingPopup = false;
                    outgoingPopupOff = false;
                }
                if ((numFlags & 518) != 0) {
                    // 518 adds the LiveData bit 2. Re-registering moves the observation to the
                    // current view model's LiveData, so its later changes arrive as local field 1.
                    // safeUnbox turns a null value into 0.
                    LiveData<Integer> priorityLevelLV = viewModel != null ? viewModel.priorityLevel : null;
                    updateLiveDataRegistration(1, priorityLevelLV);
                    selectionCheckedId = ViewDataBinding.safeUnbox(priorityLevelLV != null ? priorityLevelLV.getValue() : null);
                } else {
                    selectionCheckedId = 0;
                }
                // 580 adds property bit 64: optionA shows whether anonymous calls are rejected and
                // optionB the inverse.
                if ((numFlags & 580) != 0) {
                    if (viewModel != null) {
                        anonRejected = viewModel.callSettings.isAnonRejected();
                    } else {
                        anonRejected = false;
                    }
                    anonAllowed = !anonRejected;
                } else {
                    anonRejected = false;
                    anonAllowed = false;
                }
            } else {
                // Reached only when no bit from 2 to 512 is set, so every write block that reads
                // these values is skipped as well.
                canEndCall = false;
                anonRejected = false;
                anonAllowed = false;
                selectionCheckedId = 0;
                incomingYellow = false;
                titleVisibility = 0;
                incomingYellowOff = false;
                outgoingPopupOff = false;
                actionCheckedId = 0;
                levelCheckedId = 0;
                outgoingPopup = false;
                smsModeCheckedId = 0;
            }
            if ((numFlags & 516) != 0) {
                this.titleView.setVisibility(titleVisibility);
                this.optionA.setEnabled(canEndCall);
                this.optionC.setEnabled(canEndCall);
                this.optionD.setEnabled(canEndCall);
                this.optionG.setEnabled(canEndCall);
            }
            if ((numFlags & 580) != 0) {
                CompoundButtonBindingAdapter.setChecked(this.optionA, anonRejected);
                CompoundButtonBindingAdapter.setChecked(this.optionB, anonAllowed);
            }
            // Listeners are attached only on a full rebind. Bit 512 comes only from invalidateAll,
            // so partial passes never reattach them.
            if ((numFlags & 512) != 0) {
                CompoundButtonBindingAdapter.setListeners(this.optionA, null, enableToggleListener);
                CompoundButtonBindingAdapter.setListeners(this.optionF, null, statusToggleListener);
                RadioGroupBindingAdapter.setListeners(actionGroup, null, actionRadioListener);
                RadioGroupBindingAdapter.setListeners(selectionGroup, null, selectionRadioListener);
                RadioGroupBindingAdapter.setListeners(levelGroup, null, levelRadioListener);
                CompoundButtonBindingAdapter.setListeners(this.optionI, null, smsToggleListener);
                RadioGroupBindingAdapter.setListeners(this.optionGroup, null, smsModeRadioListener);
            }
            if ((numFlags & 548) != 0) {
                CompoundButtonBindingAdapter.setChecked(this.optionE, incomingYellowOff);
                CompoundButtonBindingAdapter.setChecked(this.optionF, incomingYellow);
            }
            if ((numFlags & 644) != 0) {
                // setCheckedButton calls check only when the id differs from the current one, so a
                // rebind that changes nothing does not fire the group's listener.
                RadioGroupBindingAdapter.setCheckedButton(actionGroup, actionCheckedId);
            }
            if ((numFlags & 518) != 0) {
                RadioGroupBindingAdapter.setCheckedButton(selectionGroup, selectionCheckedId);
            }
            if ((numFlags & 532) != 0) {
                RadioGroupBindingAdapter.setCheckedButton(levelGroup, levelCheckedId);
            }
            if ((numFlags & 772) != 0) {
                CompoundButtonBindingAdapter.setChecked(this.optionH, outgoingPopupOff);
                CompoundButtonBindingAdapter.setChecked(this.optionI, outgoingPopup);
            }
            if ((numFlags & 513) != 0) {
                this.containerLayout.setVisibility(containerVisibility);
                this.optionJ.setEnabled(flagUnset);
                this.optionK.setEnabled(flagUnset);
            }
            if ((numFlags & 524) != 0) {
                RadioGroupBindingAdapter.setCheckedButton(this.optionGroup, smsModeCheckedId);
            }
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    @Override
    public final void setEnabledFlag(@Nullable ObservableBoolean flag) {
        // Registering at local field 0 replaces any earlier flag, and later changes to this one
        // arrive in onFieldChange as localFieldId 0, which sets bit 1 again.
        updateRegistration(0, flag);
        this.mEnabledFlag = flag;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 15 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public final void setViewModel(@Nullable AppStatusObservable viewModel) {
        // Local field 2 receives the view model's property callbacks, which onFieldChange maps to
        // bits 4 to 256.
        updateRegistration(2, viewModel);
        this.mViewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        // 26 is the id that setVariable routes to this setter.
        notifyPropertyChanged(26);
        super.requestRebind();
    }

    /**
     * Turns a change report into a dirty bit and returns true when a rebind is needed; when true
     * is returned, the library requests the pass itself.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        boolean result=false;
        switch(localFieldId){
            case 0:
                // Only fieldId 0 counts for the flag; any other id reports no change.
                if(fieldId!=0)
                    return result;
                result = true;
                synchronized(this)  {
                    this.dirtyFlags |= 1;
                }
                break;
            case 1:
                if(fieldId!=0)
                    return result;
                result = true;
                synchronized(this)  {
                    this.dirtyFlags |= 2;
                }
                return result;
            case 2:
                // fieldId 0 means all properties changed and marks the whole view model. Each
                // known property id marks one bit; for example, 13 sets 16, which re-derives the
                // level group. Unknown ids break out and return false.
                switch(fieldId)  {
                    case 0:
                        synchronized(this)     {
                            this.dirtyFlags |= 4;
                        }
                        return true;
                    case 25:
                        synchronized(this)     {
                            this.dirtyFlags |= 8;
                        }
                        return true;
                    case 13:
                        synchronized(this)     {
                            this.dirtyFlags |= 16;
                        }
                        return true;
                    case 14:
                        synchronized(this)     {
                            this.dirtyFlags |= 32;
                        }
                        return true;
                    case 10:
                        synchronized(this)     {
                            this.dirtyFlags |= 64;
                        }
                        return true;
                    case 12:
                        synchronized(this)     {
                            this.dirtyFlags |= 128;
                        }
                        return true;
                    case 21:
                        synchronized(this)     {
                            this.dirtyFlags |= 256;
                        }
                        return true;
                }
                break;
        }
        return result;
    }

    // Rethrows a checked throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable throwable) throws T {
        // The cast is unchecked and erased at run time, so the original throwable leaves
        // unchanged. Callers write throw rethrow(...) so the compiler sees the path end, since
        // this method never returns normally.
        throw (T) throwable;
    }

    /**
     * Returns true only for its two ids, 15 for the enabled flag and 26 for the view model. A
     * value of the wrong type fails the cast with a ClassCastException.
     */
    @Override
    public final boolean setVariable(int bindingId,@Nullable Object value) {
        boolean result=false;
        if(15==bindingId){
            ObservableBoolean bObserInstance=(ObservableBoolean)value;
            result=true;
            setEnabledFlag(bObserInstance);
            return result;
        }
        else if(26==bindingId){
            AppStatusObservable AppObser=(AppStatusObservable)value;
            result=true;
            setViewModel(AppObser);
            return result;
        }
        return result;
    }



}
