/*
 * Applies the record found by the lookup in RegisterMyListNumberActivity to that screen, on the
 * main thread. It sets the view model's details and loaded state, selects a category view for the
 * block reason and refreshes the menu. It also copies the stored fields into the same RegisterInfo
 * instance the layout is bound to.
 */
package com.melrovik.tobilaphone.mobile.android.activity;

import io.reactivex.rxjava3.functions.Consumer;

import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;

public final class RegisterResultConsumer implements Consumer<Object> {
    public RegisterResultConsumer(RegisterMyListNumberActivity activity, RegisterInfo registerInfo, boolean isBalanceMode) {
        this.activity = activity;
        this.model = registerInfo;
        this.isNewRegistration = isBalanceMode;
    }

    @Override
    public void accept(Object object) {
        RegisterInfo transferModel = (RegisterInfo) object;
        RegisterMyListNumberActivity activity = this.activity;
        // Details count as present when the memo is non-empty or the reason differs from the
        // default; memo must not be null.
        if (!transferModel.memo.isEmpty() || transferModel.reasonForBlock != RegisterInfo.RegisterInfoReason.defaultValue.value)
            activity.presenter.hasDetails.set(true);
        else activity.presenter.hasDetails.set(false);
        activity.presenter.loaded = true;
        int categoryViewId;
        // Reasons 0, 2, 4 and 5 each map to their own view id; any other code, such as 1 or 3,
        // selects -1.
        switch (transferModel.reasonForBlock) {
            case 0:
                categoryViewId = 2131230819;
                break;
            case 2:
                categoryViewId = 2131230820;
                break;
            case 4:
                categoryViewId = 2131230821;
                break;
            case 5:
                categoryViewId = 2131230818;
                break;
            default:
                categoryViewId = -1;
                break;
        }

        activity.presenter.selectCategory(categoryViewId);
        activity.invalidateOptionsMenu();
        RegisterInfo registerInfo = model;
        registerInfo.inputNumber = transferModel.inputNumber;
        registerInfo.name = transferModel.name;
        registerInfo.reasonForBlock = transferModel.reasonForBlock;
        registerInfo.memo = transferModel.memo;
        activity.presenter.note.set(transferModel.memo);
        // The stored type replaces the one from the intent only when SHOULD_OVERRIDE was set, in
        // the icons, the view model flag and the model. normalizedNumber is never copied.
        if (isNewRegistration) {
            activity.updateTypeImages(transferModel.getFlag());
            activity.presenter.setFlag(transferModel.getFlag());
            registerInfo.type = transferModel.type;
        }
    }

    public final RegisterMyListNumberActivity activity;
    public final RegisterInfo model;
    public final boolean isNewRegistration;
}
