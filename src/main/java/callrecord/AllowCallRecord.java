package callrecord;

import app.phone.PhoneNumber;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;

/** A caller the user's number list marks as allow. */
public class AllowCallRecord extends CallRecord {
    public AllowCallRecord(PhoneNumber phoneNumber, String name, CallCategory category) {
        super(phoneNumber, name, category);
    }
}
