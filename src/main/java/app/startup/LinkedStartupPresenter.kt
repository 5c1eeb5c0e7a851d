/*
 * Startup step that counts as already done once the IS_LINKED flag is stored. Otherwise start()
 * fires device registration on an IO thread, ignoring its result and any error, and advances the
 * activity at once without waiting for it.
 */
package app.startup

import android.annotation.SuppressLint
import app.push.ServerPushManager
import com.melrovik.tobilaphone.mobile.android.activity.StartupActivity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

class LinkedStartupPresenter(val activity: StartupActivity) :
    StartupStep {
    val linkStore = ServerPushManager()

    override fun getRequestCode(): Int {
        return 0
    }

    override fun isCompleted(): Boolean {
        return linkStore.logger.getBoolean(ServerPushManager.PrefKey.IS_LINKED)
    }

    @SuppressLint("CheckResult")
    override fun start() {
        linkStore.registerDevice().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({}, {}, {})

        complete()
    }

    override fun skip() {
    }

    override fun complete() {
        activity.advance()
    }
}
