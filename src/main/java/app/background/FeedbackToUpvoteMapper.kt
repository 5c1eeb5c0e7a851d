/*
 * Maps a value by the kind code. Kind 0 turns a PositiveFeedbackEntry into a YellowUpvoteRequest.
 * Any other kind reports a Throwable to CrashReporter and returns Unit.
 */
package app.background

import app.phone.PhoneNumber
import app.ui3.CrashReporter
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowUpvoteRequest
import com.melrovik.tobilaphone.mobile.android.model.PositiveFeedbackEntry

class FeedbackToUpvoteMapper(private val kind: Int) : Function1<Any?, Any?> {
    companion object {
        val feedbackMapper = FeedbackToUpvoteMapper(0)
        val errorLogger = FeedbackToUpvoteMapper(1)
    }
    override fun invoke(p1: Any?): Any {
        when (kind) {
            0 -> {
                val f = p1 as PositiveFeedbackEntry
                // The boolean passed is true only when callType is 0. Every other call type gives
                // false.
                return YellowUpvoteRequest(PhoneNumber(f.phoneNumber), f.callType == 0, f.callDate, f.name, f.modified)
            }
            else -> {
                CrashReporter.reportException(p1 as Throwable)
                return Unit
            }
        }
    }
}
