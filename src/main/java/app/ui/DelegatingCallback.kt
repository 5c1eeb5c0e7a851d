package app.ui

import app.license.LicenseManager
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import io.reactivex.rxjava3.core.MaybeEmitter
import io.reactivex.rxjava3.core.MaybeOnSubscribe
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate

// Shared callback whose behaviour depends on kind; delegate is the wrapped function or target.
// The Crashlytics analytics-connector role and the two-argument test are in DelegatingCallbackKinds.kt.
class DelegatingCallback(private val delegate: Any, private val kind: Int) : Consumer<Any>, Function<Any, Any>, MaybeOnSubscribe<Any>, Predicate<Any>, Continuation<Any?, Any?> {
    /**
     * Each interface method casts delegate to a function of the arity it needs, so a delegate of
     * the wrong shape fails only when that method is called.
     */
    override fun test(p0: Any): Boolean = (delegate as (Any?) -> Boolean).invoke(p0)
    // Kinds other than the listed ones belong to handlers that ignore their value.
    override fun accept(p0: Any): Unit = when (kind) {
        0 -> Unit
        1, 3, 4, 6, 11, 14, 16, 18 -> (delegate as (Any?) -> kotlin.Unit).invoke(p0)
        5 -> Unit
        24 -> Unit
        28 -> Unit
        else -> Unit
    }
    override fun apply(p0: Any): Any = (delegate as (Any?) -> Any).invoke(p0)

    /**
     * Here delegate must be a LicenseManager. When active, the loaded value is mapped and passed
     * to emitter through the success or error handler.
     */
    override fun subscribe(emitter: MaybeEmitter<Any>) {
        val manager = delegate as LicenseManager
        if (manager.isLoggedIn()) {
            // The licence is authenticated again through the manager's own chain (token, check, retry).
            manager.authenticate().subscribe({ emitter.onSuccess(it) }, { emitter.onError(it) })
        } else {
            // Nothing to do: complete right away.
            emitter.onComplete()
        }
    }

    /**
     * Kind 25 counts the latch down whatever the task's outcome. Otherwise the result or exception
     * is copied to the TaskCompletionSource; a task that failed without an exception sets nothing.
     * Always returns null.
     */
    override fun then(p0: Task<Any?>): Any? = when (kind) {
        25 -> { (delegate as java.util.concurrent.CountDownLatch).countDown(); null }
        else -> { if (p0.isSuccessful) (delegate as TaskCompletionSource<Any?>).setResult(p0.result) else if (p0.exception != null) (delegate as TaskCompletionSource<Any?>).setException(p0.exception!!); null }
    }
}
