package app.viewmodel

import com.melrovik.tobilaphone.mobile.android.background.SendFeedback
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function

/**
 * kind selects the type target must have; a mismatch throws ClassCastException at the cast. Kind
 * values are read separately by apply and accept, so one number means different things in each.
 * Kinds whose classes are not in the build are in ResultAdapterKinds.kt.
 */
class ResultAdapter(val target: Any, private val kind: Int) :
    Function<Any, Any>, Consumer<Any> {

    override fun apply(t: Any): Any {
        return when (kind) {
            MAP_NUISANCE_LIST -> {
                (target as NuisanceNumberMapper).invoke(t)
            }
            else -> throw IllegalArgumentException("kind $kind")
        }
    }

    override fun accept(t: Any) {
        when (kind) {
            // With ERROR_IGNORER as target, this only casts the argument to Throwable and drops
            // it.
            IGNORE_ERROR -> {
                (target as NuisanceNumberMapper).invoke(t)
            }
            else -> {
                (target as SendFeedback.ResultConsumer).invoke(t)
            }
        }
    }

    /**
     * Kinds 7 and 8 are not defined, and PROXIED_NOTIFICATION is only passed to onSuccess, which
     * ignores kind.
     */
    companion object {
        private const val MAP_NUISANCE_LIST = 0
        private const val INVOKE_VIEW_MODEL_CALLBACK = 1
        private const val IGNORE_ERROR = 2
        private const val INVOKE_EVENT_CALLBACK = 3
        private const val APP_VERSION_RESULT = 4
        private const val FCM_TOKEN_RESULT = 5
        private const val PROVIDE_SOURCE = 6
        private const val PROXIED_NOTIFICATION = 9
    }
}