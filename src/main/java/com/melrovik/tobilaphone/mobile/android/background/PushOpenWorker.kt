/*
 * Tells the server that a push was opened, using the message_id from the work input.
 */
package com.melrovik.tobilaphone.mobile.android.background

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.http.HttpClientHolder
import com.melrovik.tobilaphone.mobile.android.http.apiModel.PushOpenRequest
import io.reactivex.Single

/** Reports an opened server push (fcm/notification/open); WorkManager retries a failed report. */
class PushOpenWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {
    override fun createWork(): Single<Result> {
        // Without a message_id the work fails instead of retrying, since a retry would find no id
        // either.
        val messageId = inputData.getString("message_id") ?: return Single.just(Result.failure())
        return Single.fromCallable {
            // blockingGet makes any request error throw here, and onErrorReturnItem turns that
            // error into a retry.
            HttpClientHolder.get().callbackServerPushOpen(PushOpenRequest(messageId)).blockingGet()
            Result.success()
        }.onErrorReturnItem(Result.retry())
    }
}
