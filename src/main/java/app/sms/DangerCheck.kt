/*
 * Maps a CheckSmsResult to isDanger(); checkMail applies it to the server response to get a
 * Boolean.
 */
package app.sms

import com.melrovik.tobilaphone.mobile.android.http.apiModel.CheckSmsResult

object DangerCheck : (CheckSmsResult) -> Boolean {
    override fun invoke(firstColumn: CheckSmsResult): Boolean {
        return firstColumn.isDanger()
    }
}
