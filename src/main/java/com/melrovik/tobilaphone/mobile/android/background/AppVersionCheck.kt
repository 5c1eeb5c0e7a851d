/*
 * A WorkManager worker that does no work and always reports success.
 */
package com.melrovik.tobilaphone.mobile.android.background

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single

class AppVersionCheck(
    ctx: Context,
    params: WorkerParameters

) : RxWorker(ctx, params) {

    override fun createWork(): Single<Result> {
        // The constant 0 only starts the chain; SuccessResultFunction ignores it.
        return Single.just(0)
            .map(SuccessResultFunction)
    }



    object SuccessResultFunction : (Int) -> Result {
        override fun invoke(it: Int): Result = Result.success()
    }
}
