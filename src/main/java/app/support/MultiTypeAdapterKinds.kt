/*
 * A single class serves as a component factory, JSON object parser, mapper, receiver, condition
 * and interpolator, and each method branches on the kind fixed at construction. parse turns one
 * JSON object into a BuildIdMapping (kind 9) or a BinaryImage (any other kind), and throws if a
 * required field is absent. apply turns an error into an ApiResult, or turns a Lookup into a
 * one-item or empty reactive source.
 */
package app.support

import api.ApiHandler
import api.ApiResult

import report.BinaryImage
import report.BuildIdMapping
import report.ReportCodec

import android.util.Base64
import android.util.JsonReader

import androidx.constraintlayout.core.state.Interpolator
import androidx.constraintlayout.core.state.Transition

import com.google.android.gms.internal.gtm.zzuq
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import com.melrovik.tobilaphone.mobile.android.model.ListingEntry
import com.melrovik.tobilaphone.mobile.android.model.Lookup

import checks.Preconditions
import components.InstanceContainer
import components.InstanceFactory
import core.AppGlobals
import flowable.SingleItemFlowable
import functions.Condition
import functions.Mapper
import functions.Receiver
import links.MessageLinkCheck
import maybe.EmptySource
import maybe.JustSource
import parsing.JsonTransform

import java.util.concurrent.ScheduledExecutorService

/**
 * The cut kinds of the merged [MultiTypeAdapter] (README, "Left out of the build"): Firebase
 * component factories, Crashlytics' build-id and binary-image parsers, ConstraintLayout
 * interpolators, a Play-services size helper and the lookup-stream and licence-error kinds (4, 5,
 * 7, 8, 12, 14), whose classes (ApiHandler, Lookup, MessageLinkCheck, ...) are not in the tree.
 * Stays on left-out.txt; the built class keeps accept 6 and 15 and apply 0, 11 and the else.
 */
class MultiTypeAdapter(@JvmField val kind: Int) : EventStore.QueryFunction<Any?, Any?>, InstanceFactory, Mapper<Any?, Any?>,
    Receiver<Any?>, JsonTransform.ObjectParser<Any?>, Interpolator, Condition<Any?> {

    /**
     * Builds the kind that apply sends to ApiHandler.handleError. The handler itself is not
     * stored.
     */
    constructor(handler: ApiHandler) : this(4)

    /**
     * Kind 2 and any kind other than 3 hand the container to a registrar. Kind 3 ignores the
     * container and returns the executor held in ExecutorsRegistrar.b.
     */
    override fun createComponent(container: InstanceContainer): Any? {
        when (kind) {
            2 -> return FirebaseSessionsRegistrar.c(container)
            3 -> return ExecutorsRegistrar.b.get() as ScheduledExecutorService
            else -> return TransportRegistrar.a(container)
        }
    }

    override fun parse(reader: JsonReader): Any? {
        // Collects the names of absent required fields, each with a leading space. With arch and
        // libraryName absent it becomes " arch", then " arch libraryName", and the message reads
        // "Missing required properties: arch libraryName".
        var missing = ""
        when (kind) {
            // Kind 9 reads a build-id mapping, and every other kind reads a binary image.
            9 -> {
                // Build id mapping for one architecture.
                var arch: String? = null
                var libraryName: String? = null
                var buildId: String? = null

                reader.beginObject()
                // Keys may come in any order, and unknown keys are skipped. If a key repeats, its
                // last value wins.
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "libraryName" -> {
                            libraryName = reader.nextString() ?: throw NullPointerException("Null libraryName")
                        }
                        "arch" -> {
                            arch = reader.nextString() ?: throw NullPointerException("Null arch")
                        }
                        "buildId" -> {
                            buildId = reader.nextString() ?: throw NullPointerException("Null buildId")
                        }
                        else -> reader.skipValue()
                    }
                }

                reader.endObject()
                // Fields are checked in a fixed order, so the message always lists them as arch,
                // libraryName, buildId.
                if (arch == null) {
                    missing = " arch"
                }

                if (libraryName == null) {
                    missing = "$missing libraryName"
                }

                if (buildId == null) {
                    missing = DispatchAdapter.concatStrings(missing, " buildId")
                }

                if (missing.isNotEmpty()) {
                    throw IllegalStateException("Missing required properties:$missing")
                }
                return BuildIdMapping(arch, libraryName, buildId)
            }
            else -> {
                // Binary image entry; the uuid is Base64 encoded.
                var baseAddress: Long? = null
                var size: Long? = null
                var name: String? = null
                var uuid: String? = null

                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "name" -> {
                            name = reader.nextString() ?: throw NullPointerException("Null name")
                        }
                        "size" -> {
                            // nextLong also accepts a numeric string. It throws if the value is
                            // not a whole number that fits in a long.
                            size = reader.nextLong()
                        }
                        "uuid" -> {
                            // The decoded bytes become text in ReportCodec.CHARSET. Input that is
                            // not valid Base64 makes decode throw.
                            val bytes = Base64.decode(reader.nextString(), Base64.NO_WRAP)
                            uuid = String(bytes, ReportCodec.CHARSET)
                        }
                        "baseAddress" -> {
                            baseAddress = reader.nextLong()
                        }
                        else -> reader.skipValue()
                    }
                }

                reader.endObject()
                if (baseAddress == null) {
                    missing = " baseAddress"
                }

                if (size == null) {
                    missing = "$missing size"
                }

                if (name == null) {
                    missing = DispatchAdapter.concatStrings(missing, " name")
                }

                if (missing.isNotEmpty()) {
                    throw IllegalStateException("Missing required properties:$missing")
                }
                // The checks above ensure both values are set, so !! only unboxes them.
                return BinaryImage(baseAddress!!, size!!, name, uuid)
            }
        }
    }

    /**
     * Only kind 14 reads its argument, and every other kind ignores it.
     */
    override fun accept(o: Any?) {
        when (kind) {
            14 -> {
                val status = o as MessageLinkCheck.Status
                "PelraLioLink is " + (if (status == MessageLinkCheck.Status.OK) "Enable" else "Disable")
            }
        }
    }

    /**
     * Ignores kind. The argument must be a ListingEntry, and the method is true exactly when its
     * label is non-empty.
     */
    override fun test(o: Any?): Boolean {
        return !(o as ListingEntry).label.isEmpty()
    }

    override fun apply(o: Any?): Any? {
        when (kind) {
            4 -> return ApiHandler.handleError(o as Throwable)
            5 -> {
                // R.string.TrialNetworkErrorMsg
                val string = AppGlobals.context.resources.getString(2131821192)
                return ApiResult.Failure(string, "check_trial failure")
            }
            // Kinds 7 and 8 behave the same way and wrap the lookup in a flowable that emits just
            // that item.
            7 -> {
                val item = o as Lookup
                Preconditions.requireNonNull(item, "item is null")
                return SingleItemFlowable(item)
            }
            8 -> {
                val item = o as Lookup
                Preconditions.requireNonNull(item, "item is null")
                return SingleItemFlowable(item)
            }
            // A lookup with unknown status becomes an empty source, so nothing is emitted
            // downstream. Any other lookup is emitted as the single item.
            12 -> {
                val item = o as Lookup
                return if (item.status == Lookup.Status.unknown) EmptySource.INSTANCE else JustSource(item)
            }
            // The other kinds' apply is in the built MultiTypeAdapter.
            else -> throw IllegalArgumentException("kind $kind")
        }
    }

    /**
     * Kind 20 uses one Transition curve, and every other kind uses the other one.
     */
    override fun getInterpolation(x: Float): Float {
        when (kind) {
            20 -> return Transition.a(x)
            else -> return Transition.c(x)
        }
    }

    companion object {

        /**
         * Returns the sum of base, offset and the value zzuq.zzD gives for tag.
         */
        @JvmStatic
        fun computeSizeWithTag(tag: Int, base: Int, offset: Int) = base + offset + zzuq.zzD(tag)
    }
}
