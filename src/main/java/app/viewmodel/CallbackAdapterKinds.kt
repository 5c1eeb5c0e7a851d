// Left out of the build (left-out.txt): the kinds and roles of app.viewmodel.CallbackAdapter whose
// classes are not in the build (ActionDispatcher, ServiceSettings, BackgroundCallback, DeferredCall,
// LicenseCheckWorker.ErrorResultMapper) or that copy Firebase Messaging and Material internals
// (minified y1.*, m0.*). Nothing constructs them; CallbackAdapter.kt keeps the rest.
package app.viewmodel

import app.analytics.AnalyticsEvent
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat.TouchExplorationStateChangeListener
import androidx.work.ListenableWorker
import background.BackgroundCallback
import app.background.BackgroundDateHolder
import app.background.BackgroundWorkScheduler
import app.background.FeedbackToUpvoteMapper
import app.background.ModelFieldMapper
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.messaging.FirebaseMessaging
import com.melrovik.tobilaphone.mobile.android.background.BlackListUpdate
import com.melrovik.tobilaphone.mobile.android.background.LicenseCheckWorker
import com.melrovik.tobilaphone.mobile.android.background.SendFeedback.SendFeedbackThirdErrorLogger
import com.melrovik.tobilaphone.mobile.android.http.apiModel.UsageLogRequest
import com.melrovik.tobilaphone.mobile.android.model.CallLogEntry
import com.melrovik.tobilaphone.mobile.android.model.appdata.ConfigStore
import app.ui3.CrashReporter
import app.license.ActionDispatcher
import license.DeferredCall
import app.license.MultiActionHandler
import retrofit2.Response
import settings.ServiceSettings

// Dispatches each call to the wrapped target selected by kind.
class CallbackAdapter : l3.f<Any?>, l3.n_2<Any?, Any?>, l3.o_2<Any?>, OnSuccessListener<Any?>, TouchExplorationStateChangeListener {

    /**
     * Picks the branch in apply and accept; onSuccess, onTouchExplorationStateChanged and test
     * ignore it and only cast target.
     */
    val kind: Int
    val target: Any?

    constructor(target: Any?, kind: Int) {
        this.kind = kind
        this.target = target
    }

    /**
     * Only kind 1 acts; for any other kind accept does nothing.
     */
    override fun accept(o: Any?) {
        when (kind) {
            1 -> (target as ActionDispatcher).invoke(o)
        }
    }

    override fun apply(o: Any?): Any? = when (kind) {
        3 -> {
            val throwable = o as Throwable

            val work = (target as BlackListUpdate)
            work.runAttemptCount
            // Past ten attempts the work stops retrying: it logs an analytics error, schedules the
            // next background run itself and reports success so WorkManager does not run it again.
            if (work.runAttemptCount > 10) {

                AnalyticsEvent.Background_Result_Error.log()

                if (ServiceSettings.isEnabled) {
                    BackgroundWorkScheduler.rescheduleFromStatus(work.context, BackgroundDateHolder(0).also {
                        // The interval is stored in seconds: the default 45 gives 45,000 ms, and a
                        // stored 0 or negative value gives one day, 86,400,000 ms.
                        val delay: Long = ServiceSettings.preferences
                            .getLong("BackgroundFailureIntervalSec", 45) * 1000

                        it.nextBackgroundDate = System.currentTimeMillis() + if (delay > 0) delay else 86_400_000L

                    })
                } else {
                    BackgroundWorkScheduler.rescheduleFromStatus(work.context, BackgroundDateHolder(0).also {
                        // Without the service setting the wait depends on the stored revision: 1
                        // gives 600,000 ms (ten minutes), any other value 3,600,000 ms (one hour).
                        val delay: Long = if (work.appStatus.values.getLong(ConfigStore.Key.BLACK_REVISION, 1L).toInt() == 1) {
                            600_000
                        } else {
                            3600_000
                        }

                        it.nextBackgroundDate = System.currentTimeMillis() + if (delay > 0) delay else 86_400_000L

                    })
                }
                ListenableWorker.Result.success()
            } else {
                // For up to ten attempts the error is reported and the work is retried under
                // WorkManager's backoff.
                CrashReporter.reportException(throwable)
                ListenableWorker.Result.retry()
            }
        }
        // The Retrofit response and the callback are wrapped together in a DeferredCall of kind 6
        // before being handed on.
        4 -> {
            val callback = (target as BackgroundCallback)
            val response = o as Response<*>
            s3.f<Any?>(DeferredCall(6, callback, response))
        }
        5 -> (target as ActionDispatcher).invoke(o)
        8 -> (target as LicenseCheckWorker.ErrorResultMapper).invoke(o)
    }

    /**
     * Acts only when both checks pass and the subscriber's g flag is false; then f is called with
     * 0.
     */
    override fun onSuccess(o: Any?) {
        val messaging = (target as FirebaseMessaging)
        val subscriber = (o as y1.G_2)

        if (messaging.f.a() && subscriber.h.a() != null) {
            var scheduled: Boolean
            // g is read while holding the subscriber's own monitor, so the read pairs with any
            // code that changes it under the same lock.
            synchronized(subscriber) { scheduled = subscriber.g }
            if (!scheduled) {
                subscriber.f(0L)
            }
        }
    }

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        val holder = (target as m0.j_2)
        val editText = holder.h
        if (editText != null && !m0.k_2.a(editText)) {
            // With touch exploration on, holder.d is made not important for accessibility, and
            // with it off, important; nothing changes when editText is null or the check on it
            // passes.
            val importance = if (enabled) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_YES
            ViewCompat.setImportantForAccessibility(holder.d, importance)
        }
    }

    /**
     * Both casts allow null, so a null entry or list reaches isSendTarget unchanged.
     */
    override fun test(o: Any?): Boolean = UsageLogRequest.isSendTarget(o as CallLogEntry?, target as ArrayList<*>?)
}
