package app.calls;

import app.number.PhoneNumber;

import com.melrovik.tobilaphone.mobile.android.model.CallRecord;

import g3.l_2;

/**
 * Any variant value, negatives included, reaches one of the two branches, and both run the same
 * steps.
 */
public final class PhoneLookupAction implements l_2 {
    public final int variant;
    public final PhoneNumber validator;
    public final CallRecord item;

    public PhoneLookupAction(PhoneNumber validator, CallRecord item, int variant) {
        this.variant = variant;
        this.validator = validator;
        this.item = item;
    }

    @Override
    public final void d(s3.f.a_2 emitter) {
        switch (this.variant) {
            case 0:
                if (!this.validator.isValid()) {
                    emitter.a();
                } else {
                    CallRecord record = this.item;
                    record.name = "";
                    record.category = CallRecord.CallCategory.anonymous;
                    record.resolved = false;
                    record.synced = false;
                    emitter.b(record);
                }
                return;
            default:
                if (!this.validator.isValid()) {
                    emitter.a();
                } else {
                    CallRecord record = this.item;
                    record.name = "";
                    record.category = CallRecord.CallCategory.anonymous;
                    record.resolved = false;
                    record.synced = false;
                    emitter.b(record);
                }
                return;
        }
    }
}
