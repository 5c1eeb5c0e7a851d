/*
 * Declares a lookup that streams the call records found for a given phone number.
 */
package app.data2;

import app.phone.PhoneNumber;
import com.melrovik.tobilaphone.mobile.android.model.CallRecord;
import io.reactivex.rxjava3.core.Observable;

public interface DataSource {
    Observable<CallRecord> query(PhoneNumber phoneNumber);
}
