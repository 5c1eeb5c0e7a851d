/*
 * Returns the held list for any position argument, ignoring the Int.
 */
package app.viewmodel

import com.melrovik.tobilaphone.mobile.android.model.SmsMessage2

class ListProvider(
    val items: List<SmsMessage2>
) : (Int) -> Any {
    override fun invoke(pos: Int): Any {
        return items
    }
}
