package callrecord;

import app.phone.PhoneNumber;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;

/** A caller the user's number list marks as ignore. */
public class IgnoreCallRecord extends CallRecord {
    public IgnoreCallRecord(PhoneNumber phoneNumber, String name, CallCategory category) {
        super(phoneNumber, name, category);
    }
}
