package app.callbacks

import android.os.Bundle
import android.util.Log
import app.bundles.BundleReceiver
import app.components.ComponentLookup
import app.components.InstanceFactory
import app.dialogs.CallBlockDialogFragment
import app.dialogs.RegisterInfoDialog
import app.eventstore.ClientMetricsStore
import app.forwarding.BundleForwarder
import app.functions.Action
import app.functions.ItemConsumer
import app.functions.ItemMapper
import app.functions.PairPredicate
import app.license.CountErrorCombiner
import app.license.ErrorEmitter
import app.license.LicenseFlows.CustomerRegisterMapper
import app.license.LicenseIndexMapper
import app.license.LicenseMapper
import app.license.LoginResultMapper
import app.license.LolaErrorRouter
import app.license.ManagerRetryMapper
import app.license.TokenExtractor
import app.push.TokenFunction
import app.sessions.SessionEvent
import app.sessions.SessionEvents
import app.sync.SyncGuard
import app.transport.PayloadTransformer
import app.ui.ItemsFragment
import com.melrovik.tobilaphone.mobile.android.notification.push.FcmService

/**
 * One class serves several callback interfaces. kind picks which cast and call each method makes,
 * so a target that does not match its kind fails only when the method runs, not when it is
 * constructed.
 */
class WrappedCallback(
    val target: Any,
    val kind: Int
) : SyncGuard.CriticalSection<Any?>,
    ItemConsumer<Any?>,
    PayloadTransformer<Any?, Any?>,
    Action,
    InstanceFactory<Any?>,
    ItemMapper<Any?, Any?>,
    PairPredicate<Any?, Any?>,
    BundleReceiver {

    override fun test(t: Any?, u: Any?): Boolean {
        @Suppress("UNCHECKED_CAST")
        val function = target as Function2<Any?, Any?, Boolean>
        return function.invoke(t, u)
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?) {
        // Any kind not listed here is treated as an FcmService.LogFailureCallback target, so a new
        // consumer kind needs its own branch.
        when (kind) {
            1 -> (target as Function1<Any?, Unit>).invoke(t)
            // 2, 4 and 5 hold error handlers that ignore the error
            2 -> (target as Function1<Throwable, Unit>).invoke(t as Throwable)
            4 -> (target as Function1<Throwable, Unit>).invoke(t as Throwable)
            5 -> (target as Function1<Throwable, Unit>).invoke(t as Throwable)
            8 -> (target as Function1<Any?, Unit>).invoke(t)
            9 -> (target as Function1<Any?, Unit>).invoke(t)
            18 -> (target as ErrorEmitter).invoke(t)
            19 -> (target as LolaErrorRouter).invoke(t)
            else -> (target as FcmService.LogFailureCallback).invoke(t)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any?): Any? {
        // Kind 10 never reads target. It encodes the event with the shared encoder and returns the
        // UTF-8 bytes. Unlisted kinds go to TokenFunction.
        return when (kind) {
            10 -> {
                // t must be a SessionEvent here.
                val encoded = SessionEvents.SESSION_EVENT_ENCODER.encode(t as SessionEvent)
                Log.d("EventGDTLogger", "Session Event: $encoded")
                encoded.toByteArray(Charsets.UTF_8)
            }
            12 -> (target as CustomerRegisterMapper).invoke(t)
            13 -> (target as Function1<Any?, Any?>).invoke(t)
            14 -> (target as LicenseMapper).invoke(t)
            15 -> (target as TokenExtractor).invoke(t)
            16 -> (target as ManagerRetryMapper).invoke(t)
            17 -> (target as LicenseIndexMapper).invoke(t)
            20 -> (target as LicenseIndexMapper).invoke(t)
            22 -> (target as LoginResultMapper).invoke(t)
            23 -> (target as CountErrorCombiner).invoke(t)
            24 -> (target as Function1<Any?, Any?>).invoke(t)
            25 -> (target as Function1<Any?, Any?>).invoke(t)
            28 -> (target as Function1<Any?, String>).invoke(t)
            else -> (target as TokenFunction).invoke(t)
        }
    }

    override fun onBundle(bundle: Bundle) {
        (target as BundleForwarder).delegate.onBundle(bundle)
    }

    override fun execute(): Any? {
        return (target as ClientMetricsStore).loadClientMetrics()
    }

    /**
     * Each call returns the same target instance, and container is not read.
     */
    override fun create(container: ComponentLookup): Any? {
        return target
    }

    override fun run() {
        // Kinds 3 and 6 are listed. Every other kind is treated as a CallBlockDialogFragment.
        when (kind) {
            3 -> {
                val fragment = target as ItemsFragment
                fragment.getViewModel().refresh(fragment.items)
            }
            6 -> {
                val vm = (target as RegisterInfoDialog).viewModel
                vm.isLoading.value = false
            }
            else -> {
                val fragment = target as CallBlockDialogFragment
                fragment.viewModel.isLoading.value = false
                // Input counts as empty only at zero characters, so whitespace alone counts as
                // input.
                fragment.viewModel.isInputEmpty.value =
                    fragment.targetPhonenumber.rawInput.length == 0
            }
        }
    }
}
