// Left out of the build (left-out.txt): roles of app.ui.DelegatingCallback that copy Crashlytics'
// analytics-connector registration (minified G0/H0/I0/J0/x0/A3/r1 names), the two-argument test of a
// minified interface, and the first form of the licence reload in d(), whose classes (LicenseCallable,
// LicenseSuccessHandler, LicenseErrorHandler, MapperAdapter, ConsumerAdapter) are not in the build;
// DelegatingCallback.subscribe runs it through LicenseManager.authenticate().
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
    override fun a(p0: Any?, p1: Any?): Boolean = (delegate as (Any?, Any?) -> Boolean).invoke(p0, p1)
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
}
