/*
 * A merged callback whose behaviour depends on the kind passed at construction; it serves many
 * single-method interfaces at once. parse reads one rollout assignment from a JSON object and
 * rejects a variant that lacks either id. apply with kind 0 turns a transport-context cursor into
 * a list; it is the row mapper that the kind-0 query in DispatcherKinds passes in. Kind 21 hands
 * the input to WorkSpec, and every other kind unwraps a ListingEntry. createComponent and
 * getInterpolation also branch on kind, while the remaining overrides and the companion's static
 * helpers do not read it.
 */
package app.support

import api.ApiHandler

import report.RolloutAssignment
import report.RolloutVariant

import android.database.Cursor
import android.util.Base64
import android.util.JsonReader
import android.util.Log

import androidx.arch.core.util.Function
import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition
import androidx.datastore.preferences.protobuf.CodedOutputStream
import androidx.recyclerview.widget.RecyclerView
import androidx.work.ListenableWorker
import androidx.work.impl.model.WorkSpec

import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.installations.FirebaseInstallationsRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.melrovik.tobilaphone.mobile.android.model.ListingEntry
import com.melrovik.tobilaphone.mobile.android.model.MergeableEntry

import callbacks.FailureCallback
import components.InstanceContainer
import components.InstanceFactory
import deferred.Deferred
import deferred.ValueProvider
import errors.AppErrors
import functions.Combiner
import functions.Condition
import functions.Mapper
import functions.Receiver
import mapping.ClassMapping
import maybe.CreateSource
import parsing.JsonTransform
import priorities.PriorityCodes
import reactive.SourceOnSubscribe
import rollouts.RolloutsSubscription
import transport.DestinationContext

import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.ScheduledExecutorService

import trace.StackTraceTrimmer

/**
 * The cut kinds of the merged [DispatchAdapter] (README, "Left out of the build"): Firebase
 * component factories, Crashlytics' rollout parser and subscriber, datatransport's destination
 * reader, ConstraintLayout interpolators, WorkManager and protobuf helpers, and the listing and
 * lookup-status kinds, library copies and app kinds whose classes are not in the tree. Stays on
 * left-out.txt; the built class keeps apply 7, 8, 10, 28 and the HTTP success test.
 */
class DispatchAdapter(@JvmField val kind: Int) : EventStore.QueryFunction<Any?, Any?>, InstanceFactory, SourceOnSubscribe,
    Deferred.Handler<Any?>, JsonTransform.ObjectParser<Any?>, Mapper<Any?, Any?>, Condition<Any?>, Receiver<Any?>,
    Interpolator, Function<Any?, Any?>, Combiner<Any?, Any?, Any?>, TextInputLayout.e, FailureCallback {

    /**
     * An instance built this way has kind 5, so it takes the else branches of apply,
     * createComponent and getInterpolation.
     */
    constructor(trimmer: StackTraceTrimmer) : this(5)

    // Parses a rollout assignment object.
    override fun parse(reader: JsonReader): Any? {
        // Keys may come in any order. Unknown keys are skipped, and the nested rolloutVariant
        // object is read in place.
        val builder = RolloutAssignment.Builder()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                "parameterKey" -> {
                    builder.parameterKey = reader.nextString() ?: throw NullPointerException("Null parameterKey")
                }
                "templateVersion" -> {
                    builder.templateVersion = reader.nextLong()
                }
                "rolloutVariant" -> {
                    reader.beginObject()
                    var rolloutId: String? = null
                    var variantId: String? = null

                    while (reader.hasNext()) {
                        when (reader.nextName()) {
                            "variantId" -> {
                                variantId = reader.nextString() ?: throw NullPointerException("Null variantId")
                            }
                            "rolloutId" -> {
                                rolloutId = reader.nextString() ?: throw NullPointerException("Null rolloutId")
                            }
                            else -> reader.skipValue()
                        }
                    }

                    reader.endObject()
                    // Collects the names of absent variant ids. For example, when both are absent
                    // the message becomes "Missing required properties: rolloutId variantId"; when
                    // only variantId is absent it ends in " variantId".
                    var missing = ""
                    if (rolloutId == null) {
                        missing = " rolloutId"
                    }

                    if (variantId == null) {
                        missing = "$missing variantId"
                    }

                    if (missing.isNotEmpty()) {
                        throw IllegalStateException("Missing required properties:$missing")
                    }

                    builder.rolloutVariant = RolloutVariant(rolloutId, variantId)
                }
                "parameterValue" -> {
                    builder.parameterValue = reader.nextString() ?: throw NullPointerException("Null parameterValue")
                }
                else -> reader.skipValue()
            }
        }

        // Consumes the closing brace, which leaves the reader just past this object for the
        // caller.
        reader.endObject()
        return builder.build()
    }

    @Suppress("UNCHECKED_CAST")
    override fun apply(o: Any?): Any? {
        when (kind) {
            0 -> {
                // Builds one destination context per cursor row.
                val cursor = o as Cursor
                val list = ArrayList<Any?>()
                while (cursor.moveToNext()) {
                    val builder = DestinationContext.builder()
                    builder.setBackendName(cursor.getString(1))
                    builder.priority = PriorityCodes.fromValue(cursor.getInt(2))
                    val string = cursor.getString(3)
                    // A null extras column stays null instead of being decoded.
                    builder.extras = if (string == null) null else Base64.decode(string, Base64.DEFAULT)
                    list.add(builder.build())
                }
                return list
            }

            21 -> return WorkSpec.a(o as List<Nothing>)
            else -> return (o as ListingEntry).detail
        }
    }

    /**
     * Order matters: merge is called on the first entry with the second entry as its argument.
     */
    override fun compareDefinitions(o: Any?, o1: Any?): Any? {
        return (o as MergeableEntry).merge(o1 as MergeableEntry)
    }

    /**
     * Subscribes first, then logs only when the FirebaseCrashlytics tag is loggable at DEBUG.
     */
    override fun registerRemoteConfigSubscriber(provider: ValueProvider<Any?>) {
        (provider.get() as RolloutsSubscription).subscribe()
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Registering RemoteConfig Rollouts subscriber", null)
        }
    }

    /**
     * A nonzero ApiHandler.status completes the source with no value. Status 0 fails it with a
     * CodeException of code 0.
     */
    override fun subscribe(emitter: CreateSource.Emitter) {
        if (ApiHandler.status != 0) {
            emitter.onComplete()
        } else {
            emitter.onError(AppErrors.CodeException(0, ""))
        }
    }

    override fun onError(e: Exception?) {}

    /**
     * Kinds 1, 2, 3 and 23 each pick their own factory, and every other kind goes to
     * FirebaseInstallationsRegistrar. Kind 3 does not use the container.
     */
    override fun createComponent(container: InstanceContainer): Any? {
        when (kind) {
            1 -> return FirebaseSessionsRegistrar.e(container)
            2 -> return FirebaseSessionsRegistrar.b(container)
            3 -> return ExecutorsRegistrar.a.get() as ScheduledExecutorService
            23 -> return TransportRegistrar.c(container)
            else -> return FirebaseInstallationsRegistrar.a(container)
        }
    }

    /**
     * Kind 16 takes one curve, and every other kind takes the second.
     */
    override fun getInterpolation(x: Float): Float {
        when (kind) {
            16 -> return Transition.f(x)
            else -> return Transition.b(x)
        }
    }

    companion object {

        /**
         * Returns the builder's whole text, including anything it held before the view's
         * exceptionLabel was appended.
         */
        @JvmStatic
        fun appendExceptionLabel(view: RecyclerView, builder: StringBuilder) = builder.append(view.exceptionLabel()).toString()

        /**
         * Builds a new mutable map holding exactly one entry; HashMap accepts a null key or value.
         */
        @JvmStatic
        fun singletonMap(key: Class<*>?, value: ClassMapping.Value?) = HashMap<Class<*>?, ClassMapping.Value?>().apply { this[key] = value }

        /**
         * computeUInt32SizeNoTag gives the varint byte count of a. For example, a = 300 needs 9
         * bits and so takes 2 bytes, and (300, b = 1, size = 10, base = 4) returns 2 + 1 + 4 + 10
         * = 17.
         */
        @JvmStatic
        fun computeSizeWithOffset(a: Int, b: Int, size: Int, base: Int) = CodedOutputStream.computeUInt32SizeNoTag(a) + b + base + size
    }
}
