/*
 * Adapts one object to three callback interfaces, casting target and extra differently in each
 * method. subscribe turns an authentication failure into a result and retries for two codes.
 * execute asks the uploader's event store whether events are pending. create builds a component,
 * chosen by kind.
 */
package app.callbacks

import android.content.Context
import android.os.Trace
import app.components.ComponentLookup
import app.components.ComponentSpec
import app.components.InstanceFactory
import app.license.AuthResult
import app.license.ErrorEmitter
import app.license.LicenseManager
import app.license.SuccessEmitter
import app.reactive.SingleProducer
import app.runtime.DeliveryContextImpl
import app.singles.SingleCreator
import app.sync.SyncGuard
import app.versions.NamedVersion
import app.versions.VersionComponents

class ActionWrapper(
    val kind: Int,
    val target: Any,
    val extra: Any?
) : SyncGuard.CriticalSection<Any?>, InstanceFactory<Any?>, SingleProducer<Any?> {

    override fun subscribe(emitter: SingleCreator.Emitter<Any?>) {
        val failure = target as AuthResult.Failure
        val licenseManager = extra as LicenseManager

        val code = failure.error.code
        // Any other code is passed on as a success that carries the failure itself, so the
        // subscriber must inspect the value rather than expect an error.
        if (code != 10 && code != 55) {
            emitter.onSuccess(failure)
        } else {
            // Codes 10 and 55 are answered by a new request from the license manager
            val single = licenseManager.retryAuthentication()
            // Kind 18 makes WrappedCallback.accept hand errors to the ErrorEmitter, so a failed
            // retry still reaches this emitter.
            single.subscribe(
                CallbackHolder(SuccessEmitter(emitter), 17),
                WrappedCallback(ErrorEmitter(emitter), 18)
            )
        }
    }

    override fun execute(): Any? {
        return (target as EventUploader).eventStore.hasPendingEventsFor(extra as DeliveryContextImpl)
    }

    override fun create(container: ComponentLookup): Any? {
        // Kind 1 needs a Context in the container; every other kind expects extra to be a
        // ComponentSpec and target its trace name.
        return when (kind) {
            1 -> {
                val context = container.get(Context::class.java)
                val version = (extra as VersionComponents.Extractor).extract(context)
                NamedVersion(target as String, version)
            }
            else -> {
                val name = target as String
                val component = extra as ComponentSpec
                try {
                    Trace.beginSection(name)
                    component.factory.create(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }
}
