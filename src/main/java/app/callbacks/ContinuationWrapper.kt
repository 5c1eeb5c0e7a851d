/*
 * Routes callbacks from license storage, update, lookup, task and event-upload code through one
 * class, casting target and argument to the types each method needs. subscribe stores a token
 * securely and turns the store's result code into success or one of two errors. then and
 * onComplete clean up after Play services tasks. execute reads or records upload data by kind, and
 * run replays a cached map of items to an emitter before completing it.
 */
package app.callbacks

import android.content.Intent
import app.analytics.AnalyticsEvent
import app.functions.Action
import app.functions.ItemMapper
import app.license.LicenseManager
import app.lookup.NumberLookup
import app.messaging.IntentTaskService
import app.messaging.RequestTracker
import app.metrics.DroppedEvent
import app.phone.PhoneNumber
import app.reactive.ItemEmitter
import app.reactive.SingleProducer
import app.runtime.DeliveryContextImpl
import app.singles.SingleCreator
import app.ui3.CrashReporter
import app.sync.SyncGuard
import app.updates.Update
import app.updates.UpdateNotifier
import app.viewmodel.CallHistoryViewModel
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.HashMap

class ContinuationWrapper(
    val kind: Int,
    val target: Any,
    val argument: Any
) : SyncGuard.CriticalSection<Any?>,
    UpdateNotifier.Listener,
    SingleProducer<Any?>,
    ItemMapper<Any?, Any?>,
    Action,
    OnCompleteListener<Any?>,
    Continuation<Any?, Any?> {

    override fun subscribe(emitter: SingleCreator.Emitter<Any?>) {
        val manager = target as LicenseManager
        val auIdToken = argument as String

        // A thrown exception is reported through the emitter and the method returns at once, so no
        // result code is read.
        val result = try {
            manager.secureStorage.storeSecureString(auIdToken)
        } catch (exception: Throwable) {
            emitter.tryOnError(exception)
            return
        }
        val code = result.code
        // Code 0 is success and code 5 carries only the store's message; any other code is logged,
        // sent to analytics and wrapped together with the whole result.
        if (code != 0) {
            if (code != 5) {
                CrashReporter.logInfo("storeSecureString Failed: $code")
                AnalyticsEvent.Auth_Error_LOLa.log(code)
                emitter.tryOnError(LicenseManager.SecureStoreException(result))
            } else {
                emitter.tryOnError(LicenseManager.SecureStoreMessageException(result.message))
            }
        } else {
            emitter.onSuccess(result)
        }
    }

    // Passes the update on to both listeners.
    override fun onUpdate(update: Update) {
        (target as UpdateNotifier.Listener).onUpdate(update)
        (argument as UpdateNotifier.Listener).onUpdate(update)
    }

    override fun apply(t: Any?): Any? {
        val index = t as Int
        return (target as NumberLookup).repository.findByNumber(argument as PhoneNumber)
    }

    @Suppress("UNCHECKED_CAST")
    override fun then(task: Task<Any?>): Any? {
        val tracker = target as RequestTracker
        val key = argument as String
        // The key is removed under the tracker's lock, so other code synchronizing on the same
        // tracker sees it gone; the task is returned unchanged, passing its outcome on to the next
        // step.
        synchronized(tracker) {
            tracker.pending.remove(key)
            return task
        }
    }

    override fun execute(): Any? {
        return when (kind) {
            // Kind 0 loads a batch; every other kind treats argument as a map from key to count.
            0 -> (target as EventUploader).eventStore.loadBatch(argument as DeliveryContextImpl)
            else -> {
                val uploader = target as EventUploader
                for (entry in (argument as HashMap<*, *>).entries) {
                    // Each count is widened to Long and recorded with reason INVALID_PAYLOD under
                    // its key; an empty map records nothing, and this branch returns null.
                    val count = (entry.value as Int).toLong()
                    val reason = DroppedEvent.Reason.INVALID_PAYLOD
                    val key = entry.key as String
                    uploader.metricsStore.recordDropped(count, reason, key)
                }
                null
            }
        }
    }

    override fun onComplete(task: Task<Any?>) {
        (target as IntentTaskService).finishTask(argument as Intent)
    }

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        val cache = target as CallHistoryViewModel.Cache
        val emitter = argument as ItemEmitter<Any?>
        // Every cached value is emitted in the map's iteration order, then onComplete follows,
        // even when the map is empty.
        for (entry in cache.itemsById.entries) {
            emitter.onNext(entry.value)
        }
        emitter.onComplete()
    }
}
