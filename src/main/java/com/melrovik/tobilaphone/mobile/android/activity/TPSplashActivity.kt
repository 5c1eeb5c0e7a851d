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
import api.Api
import app.AppContextHolder
import app.Notifier
import app.call.popup.ActionAdapter
import app.call.popup.PopupManager
import core.IgnoreError
import core.NotifyNone
import app.pelralio.PelraLioChecker
import app.notification.AuthNotifier
import notification.LocalNotifier
import app.notification.PushNotifier
import app.notification.SystemNotifier
import phone.PhoneNumber
import ui.CallInfoHolder
import util.MonthlyReportQuery
import com.google.firebase.analytics.FirebaseAnalytics
import com.melrovik.tobilaphone.mobile.android.background.PushOpenWorker
import com.melrovik.tobilaphone.mobile.android.http.MelrovikApi
import com.melrovik.tobilaphone.mobile.android.model.CallRecord
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore

/**
 * Records where a notification should lead, then on every resume hands off to StartupActivity and
 * finishes.
 */
open class TPSplashActivity : AppCompatActivity() {

    private val disposables = i3.a_2()

    private var api: MelrovikApi? = null

    private val dialogs = ArrayList<DialogInterface?>()

    /**
     * Runs at construction, before onCreate, and rewrites both keys each time the activity is
     * instantiated.
     */
    init {

        val config = AppContextHolder.preferences("com.melrovik.tobilaphone.mobile.android.au.f.a.a")
        config.put(ConfigStore.ConfigKey.NEXT_BACKGROUND_DATE, "SendingTime")
        config.put(ConfigStore.ConfigKey.LAST_BACKGROUND_SUCCESS_DATE, "PreSendingTime")

    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Notifier.TAG

        PopupManager.clear()

        val apiKey = MonthlyReportQuery(0).fetchApiKey()
        FirebaseAnalytics.getInstance(AppContextHolder.context).setUserId(apiKey)

        api = Api.create()
        val intent = intent
        val action = intent.action
        if (action != null) {

            // Only the destination is recorded in CallInfoHolder; the screen change happens later.
            // Unrecognised actions are ignored.
            when(action) {
                "POP_UP" -> {

                    // 着信履歴確認画面へ遷移
                    CallInfoHolder.current = CallInfoHolder.Screen.HISTORIES
                    // A missing number falls back to a PhoneNumber built from an empty string. A
                    // missing CATEGORY extra throws on `!!`, and an empty one maps to "不明".
                    val phoneNumber = intent.getSerializableExtra("PHONENUMBER") as PhoneNumber? ?: PhoneNumber("")
                    val category = CallRecord.CallCategory.getType(intent.getStringExtra("CATEGORY")!!.ifEmpty {"不明"})
                    CallInfoHolder.info = CallRecord(phoneNumber, "", category)

                }
                "MONTHLY_REPORT" -> {

                    // 月次レポートに遷移
                    CallInfoHolder.current = CallInfoHolder.Screen.MONTHLY_REPORT
                }
                "com.melrovik.tobilaphone.mobile.android.SMS_LOCAL_PUSH" -> {

                    // SMS履歴画面に遷移
                    CallInfoHolder.current = CallInfoHolder.Screen.HISTORY_SMS
                }
                "SERVER_PUSH" -> {

                    val messageId = intent.getStringExtra("SERVER_PUSH_ID")
                    val sourceId = intent.getStringExtra("SERVER_PUSH_TARGET_ID")
                    // Work is queued only when both ids are present. WorkManager holds it until a
                    // network is connected, even after this activity finishes.
                    if (messageId != null && sourceId != null) {

                        val data = Data.Builder()
                            .putString("message_id", messageId)
                            .putString("target_id", sourceId)
                            .build()

                        val networkConstraints = Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()

                        val builder = OneTimeWorkRequest.Builder(PushOpenWorker::class.java)
                            .setConstraints(networkConstraints)
                            .setInputData(data);

                        val request = builder.build();

                        WorkManager.getInstance(this).beginWith(request).enqueue();
                    }


                    // Logged whether or not the work was queued.
                    AnalyticsEvent.Fcm_Open_Notification.log("SERVER_PUSH_ID")
                }
            }
        }

        val checker = PelraLioChecker(this)
        v3.d(checker.observeStatus(), ActionAdapter(checker, 21))
            .m(F3.a_2.c)
            .h(h3.a_2.a())
            .b(p3.j_2(NotifyNone(27), IgnoreError(22)))
    }

    override fun onDestroy() {
        super.onDestroy()

        // Dialogs are dismissed here so none outlive the activity window.
        for (_dialog in dialogs) {
            _dialog?.dismiss()
        }
        disposables.dispose()
    }

    override fun onResume() {
        super.onResume()

        // Every kind of pending notification is cleared once the app is opened.
        SystemNotifier.cancelSystemNotifications()
        LocalNotifier.cancelLocalNotifications()
        PushNotifier().cancelPushNotifications()
        AuthNotifier.cancelAuthNotification()

        val i = Intent(this, StartupActivity::class.java)
        startActivity(i)
        // Zero animations make the handoff to StartupActivity invisible. Intent handling in
        // onCreate has already run, because onResume always follows it.
        overridePendingTransition(0, 0)
        finish()
    }
}
