/*
 * Sends the current FCM device token to the server and reports success to WorkManager whatever
 * happens.
 */
package com.melrovik.tobilaphone.mobile.android.background

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.push.ServerPushManager
import io.reactivex.Single

/**
 * JvmOverloads adds a two-argument constructor, so the worker can be built with only context and
 * params and then gets a new ServerPushManager.
 */
class FcmDeviceTokenUpdateWorker @JvmOverloads constructor(
    context: Context,
    params: WorkerParameters,
    val pushTokenManager: ServerPushManager = ServerPushManager()
) :
    RxWorker(context, params) {
    override fun createWork(): Single<Result> {
        return pushTokenManager.updateDeviceToken()
            .map(TokenSuccessFunction)
            .onErrorReturn(TokenErrorFunction)
            .toSingle(Result.success())
    }

    object TokenSuccessFunction : (String) -> Result {
        override fun invoke(it: String): Result = Result.success()
    }

    object TokenErrorFunction : (Throwable) -> Result {
        override fun invoke(it: Throwable): Result = Result.success()
    }
}
