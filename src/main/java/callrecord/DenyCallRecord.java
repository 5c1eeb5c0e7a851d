package callrecord;

import app.phone.PhoneNumber;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import com.melrovik.tobilaphone.mobile.android.model.RegisterInfo;

/** A caller the user's number list denies, with the reason given for blocking. */
public class DenyCallRecord extends CallRecord {
    public RegisterInfo.RegisterInfoReason reason;

    public DenyCallRecord(PhoneNumber phoneNumber, String name, CallCategory category) {
        super(phoneNumber, name, category);
    }
}
