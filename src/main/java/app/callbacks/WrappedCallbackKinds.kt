package app.callbacks

import android.os.Bundle
import android.util.Log
import app.bundles.BundleReceiver
import app.components.ComponentLookup
import app.components.InstanceFactory
import app.dialogs.CallBlockDialogFragment
import app.eventstore.ClientMetricsStore
import app.forwarding.BundleForwarder
import app.functions.Action
import app.functions.ItemConsumer
import app.functions.ItemMapper
import app.functions.PairPredicate
import app.push.TokenFunction
import app.sessions.SessionEvent
import app.sessions.SessionEvents
import app.sync.SyncGuard
import app.transport.PayloadTransformer

/**
 * The kinds of [WrappedCallback] that stay out of the build (README, "Left out of the build"):
 * Firebase sessions' event encoder, the analytics-connector bundle forwarder, datatransport's
 * client-metrics loader, a Firebase component factory, the missing push-token function and the
 * call-block dialog's loading reset (its view model holds no isLoading/isInputEmpty).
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
