package com.melrovik.tobilaphone.mobile.android.background

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.pelralio.PelraLioChecker
import io.reactivex.Single

/**
 * Refreshes the +Message link state with the server's get_services_status; a failure waits for
 * the next daily run.
 */
class PelraLioLinkServiceCheckWorker(context: Context, params: WorkerParameters) : RxWorker(context, params) {
    override fun createWork(): Single<Result> =
        Single.fromCallable { PelraLioChecker(applicationContext).observeStatus().blockingGet() as Any }
            .map(ResultMapper())
            .onErrorReturnItem(Result.success())

    class ResultMapper : (Any?) -> Result {
        override fun invoke(p1: Any?): Result = Result.success()
    }
}
