package com.melrovik.tobilaphone.mobile.android.background

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.background.CorrectionSender
import app.background.FeedbackToUpvoteMapper
import app.data2.ApiHolder
import app.data2.LocalDataSource
import app.inject.AppContextHolder
import app.phone.PhoneNumber
import app.http.HttpClientHolder
import calllog.CallLogRepository
import com.melrovik.tobilaphone.mobile.android.http.apiModel.YellowUpvoteRequest
import com.melrovik.tobilaphone.mobile.android.model.MyListNumberQuery
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import io.reactivex.Single

/**
 * Sends a positive feedback (positive_feedback) for each call stored since the last successful
 * background run, and the shared entries of the user's list changed since then (CorrectionSender). A failed send is logged and the others still go; the work always succeeds.
 */
class SendFeedback(context: Context, params: WorkerParameters) : RxWorker(context, params) {
    override fun createWork(): Single<Result> = Single.fromCallable {
        val since = ConfigStore().prefs.getLong(ConfigStore.ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, 0L)
        val api = HttpClientHolder.get()
        CallLogRepository().recentCalls(since).blockingIterable().forEach { entry ->
            try {
                api.sendYellowUpvote(FeedbackToUpvoteMapper.feedbackMapper.invoke(entry) as YellowUpvoteRequest).blockingGet()
            } catch (e: Exception) {
                SendFeedbackThirdErrorLogger().invoke(e)
            }
        }
        // Entries of the user's list marked to be shared go as a correction of the cached caller-ID
        // name, or as provided info when the number has none.
        val sender = CorrectionSender(ApiHolder())
        val shared = MyListNumberQuery(AppContextHolder.database.createSession())
        shared.where(shared.table.canBeSentToMelrovikColumn, "=", 1).where(shared.table.modifiedColumn, ">", since)
        shared.toList().forEach { info ->
            try {
                val origin = LocalDataSource().getSynced(PhoneNumber(info.inputNumber)).map { it.name }.blockingFirst("")
                (sender.invoke(Pair(origin, info)) as io.reactivex.rxjava3.core.Single<*>).blockingGet()
            } catch (e: Exception) {
                SendFeedbackThirdErrorLogger().invoke(e)
            }
        }
        ResultConsumer().invoke(Unit)
    }

    /** The work's result once every feedback was tried. */
    class ResultConsumer : (Any?) -> Result {
        override fun invoke(p1: Any?): Result = Result.success()
    }

    /** Reports a failed send without stopping the others. */
    class SendFeedbackThirdErrorLogger : (Any?) -> Unit {
        override fun invoke(p1: Any?) {
            FeedbackToUpvoteMapper.errorLogger.invoke(p1)
        }
    }
}
