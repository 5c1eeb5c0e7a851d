package app.callbacks

import app.functions.Action
import app.functions.ItemConsumer
import app.functions.ItemMapper
import app.functions.ItemPredicate
import app.plugins.ErrorHooks
import app.singles.SingleCreator
import app.sync.SyncGuard
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import java.util.Objects

/**
 * The kinds of [ResultHandler] that stay out of the build (README, "Left out of the build"):
 * datatransport's client-metrics reset and the Play-services task to Rx single bridge.
 */
class ResultHandler(
    val target: Any,
    val kind: Int
) : SyncGuard.CriticalSection<Any?>,
    Action,
    ItemConsumer<Any?>,
    ItemMapper<Any?, Any?>,
    ItemPredicate<Any?>,
    OnCompleteListener<Any?> {

    override fun execute(): Any? {
        (target as EventUploader).metricsStore.resetClientMetrics()
        return null
    }

    override fun onComplete(task: Task<Any?>) {
        @Suppress("UNCHECKED_CAST")
        val emitter = target as SingleCreator.Emitter<Any?>
        // A successful task with a null result is handled as an error, so emitter only ever
        // receives non-null success values.
        if (task.isSuccessful && task.result != null) {
            Objects.toString(task.result)
            emitter.onSuccess(task.result)
        } else {
            task.exception
            // The error carries only task.toString(), without the task's own exception attached.
            val error = Throwable(task.toString())
            // An error the emitter no longer accepts goes to the global handler
            if (!emitter.tryOnError(error)) {
                ErrorHooks.onError(error)
            }
        }
    }
}
