package calllog

import android.content.ContentValues
import android.net.Uri
import android.provider.CallLog
import java.util.concurrent.Callable

/** Inserts one row into the phone's call log (needs WRITE_CALL_LOG); gives the new row's uri
 * (empty when the provider refused it). */
class CallLogInsertCallable(private val writer: CallLogWriter, private val values: ContentValues) : Callable<Uri> {
    override fun call(): Uri = writer.resolver.insert(CallLog.Calls.CONTENT_URI, values) ?: Uri.EMPTY
}
