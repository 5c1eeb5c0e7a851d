// Left out of the build (left-out.txt): the kinds and roles of app.viewmodel.ResultAdapter whose
// classes are not in the build (worker mappers, ViewModelCallback, EventCallback, SourceProvider) or
// that copy Firebase Messaging internals (component registrar, proxied notification data).
// ResultAdapter.kt keeps apply 0 and accept 2 and the else of accept.
package app.viewmodel

import android.content.Intent
import callback.ViewModelCallback
import com.google.android.gms.cloudmessaging.CloudMessage
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingRegistrar
import com.melrovik.tobilaphone.mobile.android.background.AppVersionCheck
import com.melrovik.tobilaphone.mobile.android.background.FcmDeviceTokenUpdateWorker
import com.melrovik.tobilaphone.mobile.android.background.LicenseCheckWorker
import com.melrovik.tobilaphone.mobile.android.background.SendFeedback
import state.SourceProvider

/**
 * target must be the type that kind's branch casts it to; g, onComplete and onSuccess ignore kind.
 */
class ResultAdapter(val target: Any, private val kind: Int) :
    l3.n_2<Any?, Any?>, l3.f<Any?>, OnSuccessListener<Any?>, E0.d<Any>, OnCompleteListener<Any?> {

    /**
     * Every kind other than the first three is treated as the LicenseCheckWorker source mapper.
     */
    override fun apply(t: Any?): Any? {
        return when (kind) {
            APP_VERSION_RESULT -> {
                (target as AppVersionCheck.ResultMapper).invoke(t)
            }
            FCM_TOKEN_RESULT -> {
                (target as FcmDeviceTokenUpdateWorker.TokenResultMapper).invoke(t)
            }
            PROVIDE_SOURCE -> {
                (target as SourceProvider).invoke(t)
            }
            else -> {
                (target as LicenseCheckWorker.SourceMapper).invoke(t)
            }
        }
    }

    /**
     * Ignores kind and passes target, cast to E0.q_2, with b to FirebaseMessagingRegistrar.a.
     */
    override fun g(b: E0.r_2): Any {
        return FirebaseMessagingRegistrar.a(target as E0.q_2, b)
    }

    /**
     * For kinds other than the two callbacks, accept does nothing.
     */
    override fun accept(t: Any?) {
        when (kind) {
            INVOKE_VIEW_MODEL_CALLBACK -> {
                (target as ViewModelCallback).invoke(t)
            }
            INVOKE_EVENT_CALLBACK -> {
                (target as EventCallback).invoke(t)
            }
        }
    }

    /**
     * The task and its outcome are not read; only the Intent held as target is used.
     */
    override fun onComplete(task: Task<Any?>) {
        y1.I_2.a(target as Intent)
    }

    override fun onSuccess(result: Any?) {
        val message = result as CloudMessage?
        val messaging = target as FirebaseMessaging
        // A null message is skipped; otherwise the message's intent is handled first, then the
        // proxied notification data is requested, with a fresh ResultAdapter around the same
        // messaging object, of kind PROXIED_NOTIFICATION, as its success listener.
        if (message != null) {
            y1.p_2.b(message.intent)
            messaging.d.c.getProxiedNotificationData()
                .addOnSuccessListener(messaging.g, ResultAdapter(messaging, PROXIED_NOTIFICATION))
        }
    }
}
