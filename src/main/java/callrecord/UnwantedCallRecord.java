package callrecord;

import app.phone.PhoneNumber;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;

/** A caller the user's number list marks as unwanted. */
public class UnwantedCallRecord extends CallRecord {
    public UnwantedCallRecord(PhoneNumber phoneNumber, String name, CallCategory category) {
        super(phoneNumber, name, category);
    }
}
