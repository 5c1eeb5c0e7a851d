package app.ui

import android.util.Log
import app.callbacks.ConsumerAdapter
import app.callbacks.MapperAdapter
import app.license.LicenseCallable
import app.license.LicenseErrorHandler
import app.license.LicenseManager
import app.license.LicenseMapper
import app.license.LicenseSuccessHandler
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.TimeUnit

// Shared callback whose behaviour depends on kind; delegate is the wrapped function or target.
class DelegatingCallback(private val delegate: Any, private val kind: Int) : l3.f<Any?>, l3.n_2<Any?, Any?>, l3.d<Any?, Any?>, g3.l_2, r1.a_2.a_3<Any?>, l3.o_2<Any?>, Continuation<Any?, Any?> {
    /**
     * Each interface method casts delegate to a function of the arity it needs, so a delegate of
     * the wrong shape fails only when that method is called.
     */
    override fun test(p0: Any?): Boolean = (delegate as (Any?) -> Boolean).invoke(p0)
    override fun a(p0: Any?, p1: Any?): Boolean = (delegate as (Any?, Any?) -> Boolean).invoke(p0, p1)
    // Kinds other than the listed ones belong to handlers that ignore their value.
    override fun accept(p0: Any?): Unit = when (kind) {
        0 -> Unit
        1, 3, 4, 6, 11, 14, 16, 18 -> (delegate as (Any?) -> kotlin.Unit).invoke(p0)
        5 -> Unit
        24 -> Unit
        28 -> Unit
        else -> Unit
    }
    override fun apply(p0: Any?): Any? = (delegate as (Any?) -> Any?).invoke(p0)

    /**
     * Here delegate must be a G0.a_2. Registration tries origin "clx" first and falls back to
     * "crash"; if both return null, analyticsDeps is left untouched.
     */
    override fun c(provider: r1.b_2<Any?>) {
        val analyticsDeps = delegate as G0.a_2
        val logger = H0.d.a
        logger.b("AnalyticsConnector now available.")
        val connector = provider.get() as x0.a_2
        val eventLogger = I0.e(connector)
        val listener = G0.b_2()
        var handle: A3.j_2? = connector.a("clx", listener)
        if (handle == null) {
            // 3 is Log.DEBUG.
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null)
            }
            handle = connector.a("crash", listener)
            if (handle != null) {
                Log.w("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null)
            }
        }
        if (handle != null) {
            logger.b("Registered Firebase Analytics listener.")
            val breadcrumbReceiver = I0.d()
            val blockingReceiver = I0.c(eventLogger, TimeUnit.MILLISECONDS)
            // The replay and the four assignments happen under one lock on analyticsDeps.
            synchronized(analyticsDeps) {
                // Replay handlers that were queued before the connector became available.
                for (handler in analyticsDeps.c as ArrayList<J0.a_2>) {
                    breadcrumbReceiver.a(handler)
                }
                listener.b = breadcrumbReceiver
                listener.a = blockingReceiver
                analyticsDeps.b = breadcrumbReceiver
                analyticsDeps.a = blockingReceiver
            }
        } else {
            logger.d("Could not register Firebase Analytics listener; a listener is already registered.", null)
        }
    }

    /**
     * Here delegate must be a LicenseManager. When active, the loaded value is mapped and passed
     * to emitter through the success or error handler.
     */
    override fun d(emitter: s3.f.a_2) {
        val manager = delegate as LicenseManager
        if (manager.isActive()) {
            val loader = LicenseCallable(manager, 1)
            val single = v3.a_2<Any?>(loader)
            val mapper = LicenseMapper(manager, Int.MAX_VALUE, 0)
            val mapped = single.j(MapperAdapter(mapper, 17))
            val successHandler = LicenseSuccessHandler(manager, emitter)
            // Kind 16 makes accept invoke successHandler.
            val onSuccess = DelegatingCallback(successHandler, 16)
            val errorHandler = LicenseErrorHandler(manager, emitter)
            mapped.k(onSuccess, ConsumerAdapter(errorHandler, 18))
        } else {
            // Nothing to do: complete right away.
            emitter.a()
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
