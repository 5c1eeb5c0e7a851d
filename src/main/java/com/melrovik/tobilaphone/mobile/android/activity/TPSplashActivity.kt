/*
 * Acts as the entry screen and hands every launch on to StartupActivity. On construction it moves
 * stored times from legacy keys. onCreate clears any popup, sets the analytics user id, and
 * records a pending route from the intent action in AppRoute. For a server push with both IDs it
 * also queues a PushOpenWorker, and it starts a status check in the background. onResume cancels
 * all four kinds of notification, opens StartupActivity without animation and finishes, so the
 * splash never stays on the back stack.
 */
package com.melrovik.tobilaphone.mobile.android.activity

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.analytics.AnalyticsEvent
import app.http.HttpClientHolder
import app.inject.AppContextHolder
import app.call.popup.PopupManager
import app.license.ApiKeyManager
import app.pelralio.PelraLioChecker
import app.notification.AuthNotifier
import notification.LocalNotifier
import app.notification.PushNotifier
import app.notification.SystemNotifier
import app.phone.PhoneNumber
import app.routing.AppRoute
import com.google.firebase.analytics.FirebaseAnalytics
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import com.melrovik.tobilaphone.mobile.android.background.PushOpenWorker
import com.melrovik.tobilaphone.mobile.android.http.MelrovikApi
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore

open class TPSplashActivity : AppCompatActivity() {

    /**
     * Disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()

    private var api: MelrovikApi? = null

    /**
     * Each non-null dialog in this list is dismissed in onDestroy.
     */
    private val dialogs = ArrayList<DialogInterface?>()

    /**
     * Runs at construction, before onCreate: times still stored under the legacy key names are
     * carried over to both keys, as BackgroundWorkScheduler does.
     */
    init {

        // In each call, the first argument is the new key and the second is the legacy key name.
        val config = AppContextHolder.getPreferences("com.melrovik.tobilaphone.mobile.android.au.f.a.a")
        config.migrateKey(ConfigStore.ConfigKey.NEXT_BACKGROUND_DATE, "SendingTime")
        config.migrateKey(ConfigStore.ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, "PreSendingTime")

    }

    /**
     * The Disposable returned by subscribe at the end of onCreate is not kept, and this annotation
     * silences the lint warning about that.
     */
    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        PopupManager.clearPopup()

        // The stored API key becomes the analytics user id.
        val apiKey = ApiKeyManager(0).getStoredApiKey()
        FirebaseAnalytics.getInstance(AppContextHolder.context).setUserId(apiKey)

        api = HttpClientHolder.get()
        val intent = intent
        val action = intent.action
        if (action != null) {

            // Only the destination is recorded in AppRoute; the screen change happens later.
            // Unrecognised actions are ignored.
            when(action) {
                "POP_UP" -> {

                    // 着信履歴確認画面へ遷移
                    AppRoute.pendingRoute = AppRoute.Route.HISTORIES
                    // A missing PHONENUMBER extra falls back to a PhoneNumber built from an empty
                    // string.
                    val phoneNumber = intent.getSerializableExtra("PHONENUMBER") as PhoneNumber? ?: PhoneNumber("")
                    // A missing CATEGORY extra throws here; an empty one becomes "不明" before it is
                    // mapped to a category.
                    val category = CallRecord.CallCategory.getType(intent.getStringExtra("CATEGORY")!!.ifEmpty {"不明"})
                    AppRoute.historyExtra = CallRecord(phoneNumber, "", category)

                }
                "MONTHLY_REPORT" -> {

                    // 月次レポートに遷移
                    AppRoute.pendingRoute = AppRoute.Route.MONTHLY_REPORT
                }
                "com.melrovik.tobilaphone.mobile.android.SMS_LOCAL_PUSH" -> {

                    // SMS履歴画面に遷移
                    AppRoute.pendingRoute = AppRoute.Route.HISTORY_SMS
                }
                "SERVER_PUSH" -> {

                    // Work is queued only when both IDs are present; otherwise nothing is queued,
                    // but the event below is still logged.
                    val messageId = intent.getStringExtra("SERVER_PUSH_ID")
                    val sourceId = intent.getStringExtra("SERVER_PUSH_TARGET_ID")
                    if (messageId != null && sourceId != null) {

                        val data = Data.Builder()
                            .putString("message_id", messageId)
                            .putString("target_id", sourceId)
                            .build()

                        // The worker runs only with a connected network, and WorkManager keeps the
                        // request after this activity has finished.
                        val networkConstraints = Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()

                        val builder = OneTimeWorkRequest.Builder(PushOpenWorker::class.java)
                            .setConstraints(networkConstraints)
                            .setInputData(data);

                        val request = builder.build();

                        WorkManager.getInstance(this).beginWith(request).enqueue();
                    }


                    // The literal key name "SERVER_PUSH_ID" is logged, not the message ID.
                    AnalyticsEvent.Fcm_Open_Notification.log("SERVER_PUSH_ID")
                }
            }
        }

        val checker = PelraLioChecker(this)
        // The server's +Message status is stored first, then the link state is re-read from it.
        checker.observeStatus().flatMap { checker.observeLinked() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ }, { })
    }

    override fun onDestroy() {
        super.onDestroy()

        for (_dialog in dialogs) {
            _dialog?.dismiss()
        }
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so all four notification kinds are cleared whenever the splash is
        // shown.
        SystemNotifier.cancelSystemNotifications()
        LocalNotifier.cancelLocalNotifications()
        PushNotifier().cancelPushNotifications()
        AuthNotifier.cancelAuthNotification()

        val i = Intent(this, StartupActivity::class.java)
        startActivity(i)
        // Zero animations make the switch to StartupActivity instant, and finish removes the
        // splash from the back stack.
        overridePendingTransition(0, 0)
        finish()
    }

    companion object {
        /** Read by app.support.Dispatcher's no-op error case. */
        const val DEFAULT_VALUE = 0
    }
}
