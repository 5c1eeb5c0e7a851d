/*
 * Maps one value in an RxJava stream, with the step picked by the constructor's type code. Code 0
 * turns a next-run time into a stored, bounded BackgroundDateHolder. Code 1 deletes a file. Any
 * other code returns a WorkManager success result.
 */
package app.background

import android.content.Context
import android.text.format.DateUtils
import androidx.work.ListenableWorker
import java.io.File

class BackgroundStepFunction(val type: Int) : io.reactivex.rxjava3.functions.Function<Any, Any> {
    override fun apply(item: Any): Any {
        when (type) {
            0  -> {
                // Type 0 needs a Long epoch-millisecond time. Zero throws, so the stream errors
                // and no date is stored.
                val l = item as Long
                if (l == 0L) {
                    throw Exception("Back ground BL update failed: 0")
                }
                val holder = BackgroundDateHolder()
                // A past date runs again in a day; a date more than two days ahead is capped at one day
                val next = if (l < System.currentTimeMillis()) {
                    System.currentTimeMillis() + DateUtils.DAY_IN_MILLIS
                } else {
                    val now = System.currentTimeMillis()
                    // For example, l three days ahead gives diff over two days, so the next run is
                    // now plus one day; l five hours ahead is kept unchanged.
                    val diff = l - System.currentTimeMillis()
                    (if (diff > 2 * DateUtils.DAY_IN_MILLIS) DateUtils.DAY_IN_MILLIS else if (diff < 0) 10 * DateUtils.SECOND_IN_MILLIS else diff) + now
                }
                holder.setNextBackgroundDate(next)
                return holder
            }
            1 -> {
                // The step returns true whether or not the delete succeeds.
                if (!(item as File).delete()) {
                    (item).absolutePath
                }
                return true
            }
            else -> {
                return ListenableWorker.Result.success()
            }
        }

    }

    fun d(context: Context): String {
        return context.applicationInfo?.minSdkVersion?.toString() ?: ""
    }


}
