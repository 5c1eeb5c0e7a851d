/*
 * Emits the given CallRecord marked as anonymous when its phone number is anonymous, and completes
 * without a value otherwise. The variant value does not change the outcome: both switch branches
 * behave identically.
 */
package app.calls;

import app.phone.PhoneNumber;

import com.melrovik.tobilaphone.mobile.android.model.CallRecord;

import io.reactivex.rxjava3.core.MaybeEmitter;
import io.reactivex.rxjava3.core.MaybeOnSubscribe;

public final class PhoneLookupAction implements MaybeOnSubscribe<CallRecord> {
    public final int variant;
    public final PhoneNumber validator;
    public final CallRecord item;

    public PhoneLookupAction(PhoneNumber validator, CallRecord item, int variant) {
        this.variant = variant;
        this.validator = validator;
        this.item = item;
    }

    @Override
    public final void subscribe(MaybeEmitter<CallRecord> emitter) {
        switch (this.variant) {
            case 0:
                // A non-anonymous number completes with no value and leaves the record unchanged.
                if (!this.validator.isAnonymous()) {
                    emitter.onComplete();
                } else {
                    // The same record instance is mutated and emitted: name cleared, category
                    // anonymous, and both resolved and synced reset to false.
                    CallRecord record = this.item;
                    record.name = "";
                    record.category = CallRecord.CallCategory.anonymous;
                    record.resolved = false;
                    record.synced = false;
                    emitter.onSuccess(record);
                }
                return;
            default:
                if (!this.validator.isAnonymous()) {
                    emitter.onComplete();
                } else {
                    CallRecord record = this.item;
                    record.name = "";
                    record.category = CallRecord.CallCategory.anonymous;
                    record.resolved = false;
                    record.synced = false;
                    emitter.onSuccess(record);
                }
                return;
        }
    }
}
