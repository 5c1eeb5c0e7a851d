/*
 * Supplies tab views to a SmartTabLayout and, as a Single source, writes a caller into the device
 * address book. createTabView inflates a labelled tab for the first two pager positions. subscribe
 * inserts a raw contact, then adds its name and phone rows, and emits a ContactRecord built from
 * the CallRecord.
 */
package app.callbacks

import android.content.ContentUris
import android.content.ContentValues
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.contacts.ContactStore
import app.ui.PhoneTabsFragment
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.melrovik.tobilaphone.mobile.android.R
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.ContactRecord
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.core.SingleOnSubscribe

/**
 * The tab views of the phone/message pager (kind 2) and the address-book insert of a caller
 * ([ContactStore.insert]). The other kinds stand in MultiPurposeActionKinds.kt, out of the build.
 */
class MultiPurposeAction(
    val kind: Int,
    val target: Any,
    val extra: Any?
) : SmartTabLayout.TabProvider,
    SingleOnSubscribe<Any> {

    override fun createTabView(
        container: ViewGroup,
        position: Int,
        adapter: PagerAdapter
    ): View {
        val layoutInflater = target as LayoutInflater
        val fragment = extra as PhoneTabsFragment

        // Positions 0 and 1 share the custom_tab_icon layout and differ only in their label; any
        // other position gets an empty View, which throws if the fragment has no context.
        return when (position) {
            0 -> {
                val rootView = layoutInflater.inflate(
                    R.layout.custom_tab_icon,
                    container,
                    false
                )
                val iconView = rootView.findViewById<TextView>(R.id.custom_tab_textview)
                iconView.text = "電話"
                rootView
            }
            1 -> {
                val rootView = layoutInflater.inflate(
                    R.layout.custom_tab_icon,
                    container,
                    false
                )
                val iconView = rootView.findViewById<TextView>(R.id.custom_tab_textview)
                iconView.text = "メッセージ"
                rootView
            }
            else -> View(fragment.context!!)
        }
    }

    override fun subscribe(emitter: SingleEmitter<Any>) {
        when (kind) {
            // Kind 3 (the sign-in result) stands in MultiPurposeActionKinds.kt.
            else -> {
                val resolver = (target as ContactStore).contentResolver
                val record = extra as CallRecord

                val vals = ContentValues()
                val rawUri = ContactsContract.RawContacts.CONTENT_URI
                // An empty ContentValues creates a bare raw contact and its id is parsed from the
                // returned URI; a null URI throws, and Single.create passes that to onError.
                val rawResult = resolver.insert(rawUri, vals)
                val rawId = ContentUris.parseId(rawResult!!)

                // vals is cleared before each data row so keys from the previous insert do not
                // carry over into the next row.
                vals.clear()
                vals.put("raw_contact_id", rawId)
                vals.put("mimetype", "vnd.android.cursor.item/name")
                // In a name row, data2 is the given-name column, so the whole caller name is
                // stored there.
                vals.put("data2", record.name)
                val nameUri = ContactsContract.Data.CONTENT_URI
                resolver.insert(nameUri, vals)

                vals.clear()
                vals.put("raw_contact_id", rawId)
                vals.put("mimetype", "vnd.android.cursor.item/phone_v2")
                // data1 holds the number in international format, and data2 = 2 sets the phone
                // type to mobile.
                vals.put("data1", record.phoneNumber.toInternationalFormat())
                vals.put("data2", 2)
                resolver.insert(nameUri, vals)

                val phoneNumber = record.phoneNumber
                val name = record.name
                System.currentTimeMillis()
                // The record is tagged telbook and built from the input values, not from rows read
                // back from the provider.
                emitter.onSuccess(ContactRecord(phoneNumber, name, CallRecord.CallCategory.telbook))
            }
        }
    }
}
