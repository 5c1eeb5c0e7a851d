/*
 * One class answers several callback interfaces, and which object each method works on depends on
 * the method that is called. apply builds a batch of stored events inside a database call, execute
 * records an uploaded batch as a success, and subscribe handles a licence sign-in result. Only
 * subscribe reads kind. target and extra are cast to a different type in each method, so the
 * caller must pass the objects that the triggered method expects.
 */
package app.callbacks

import android.database.sqlite.SQLiteDatabase
import app.eventstore.EventDatabase
import app.eventstore.StoredEventValue
import app.license.AuthResult
import app.license.LicenseIndexMapper
import app.license.LicenseManager
import app.license.LolaErrorRouter
import app.license.LolaResultRouter
import app.reactive.SingleProducer
import app.runtime.DeliveryContextImpl
import app.singles.SingleCreator
import app.sync.SyncGuard
import app.transport.EventPriority
import java.util.HashMap
import java.util.HashSet

/**
 * The kinds of [MultiPurposeAction] that stay out of the build (README, "Left out of the build"):
 * Firebase datatransport's event-store batch loader and uploader step, and the sign-in result
 * handler of another licence version (app/license/AuthResultHandler.kt is the one built).
 */
class MultiPurposeAction(
    val kind: Int,
    val target: Any,
    val extra: Any?
) : SyncGuard.CriticalSection<Any?>,
    EventDatabase.DatabaseFunction<Any?, Any?>,
    SmartTabLayout.TabProvider,
    SingleProducer<Any?> {

    /**
     * Takes the open database and fills a batch up to the configured size. It loads events of the
     * context's priority first, then events of the other priorities until the batch is full, and
     * then attaches each event's metadata rows.
     */
    override fun apply(t: Any?): Any? {
        val db = t as SQLiteDatabase
        val store = target as EventDatabase
        val settings = store.settings
        val batchSize = settings.loadBatchSize()
        val context = extra as DeliveryContextImpl
        val events = store.loadEvents(db, context, batchSize)
        // Fill the rest of the batch with events of the other priorities
        for (priority in EventPriority.values()) {
            if (priority != context.priority) {
                // The remaining space is worked out again for each priority. For example, with a
                // batch size of 10 and 4 events already loaded, the next priority may add at most
                // 6, and once nothing is left the loop stops.
                val remaining = settings.loadBatchSize() - events.size
                if (remaining <= 0) {
                    break
                }
                events.addAll(store.loadEvents(db, context.withPriority(priority), remaining))
            }
        }
        val metadataByEvent = HashMap<Long, MutableSet<EventDatabase.Metadata>>()
        // The ids are written straight into the selection as a literal list, so ids 7 and 9 give
        // event_id IN (7,9).
        val selection = StringBuilder("event_id IN (")
        for (i in 0 until events.size) {
            selection.append(events[i].id())
            if (i < events.size - 1) {
                selection.append(',')
            }
        }
        selection.append(')')
        val cursor = db.query(
            "event_metadata",
            arrayOf("event_id", "name", "value"),
            selection.toString(),
            null,
            null,
            null,
            null
        )
        // The cursor is closed in finally, so it is released even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                val eventId = cursor.getLong(0)
                var metadata = metadataByEvent[eventId]
                // Metadata rows are grouped by event id, and the set for an id is created the
                // first time that id appears.
                if (metadata == null) {
                    metadata = HashSet()
                    metadataByEvent[eventId] = metadata
                }
                metadata.add(EventDatabase.Metadata(cursor.getString(1), cursor.getString(2)))
            }
        } finally {
            cursor.close()
        }
        // Attach the loaded metadata to each event that has some
        val iterator = events.listIterator()
        while (iterator.hasNext()) {
            val event = iterator.next()
            if (!metadataByEvent.containsKey(event.id())) {
                continue
            }
            // Events are immutable here, so a copy is built with the metadata added. iterator.set
            // then swaps the copy in at the same position, which keeps the batch order. Events
            // with no metadata stay as loaded.
            val builder = event.event().toBuilder()
            for (entry in metadataByEvent[event.id()]!!) {
                builder.addMetadata(entry.key, entry.value)
            }
            iterator.set(StoredEventValue(event.id(), event.context(), builder.build()))
        }
        return events
    }

    /**
     * Marks every event in the batch passed as extra as a success in the uploader's store, and
     * returns null.
     */
    override fun execute(): Any? {
        (target as EventUploader).eventStore.recordSuccess(extra as Iterable<*>)
        return null
    }

    override fun subscribe(emitter: SingleCreator.Emitter<Any?>) {
        when (kind) {
            3 -> {
                val result = target as AuthResult
                val licenseManager = extra as LicenseManager
                val isSuccess = result is AuthResult.Success
                val preferences = licenseManager.preferences
                // Success and Denied both store the authorization flag and the current time as the
                // last sign-in. They then go on to fetch the licence. Failure and Skipped emit the
                // result unchanged and stop.
                if (isSuccess) {
                    licenseManager.setAuthorized(true)
                    val currentTimeMillis = System.currentTimeMillis()
                    preferences.putLong(LicenseManager.PrefKey.LAST_AUTH_TIME, currentTimeMillis)
                } else if (result is AuthResult.Denied) {
                    licenseManager.setAuthorized(false)
                    val currentTimeMillis = System.currentTimeMillis()
                    preferences.putLong(LicenseManager.PrefKey.LAST_AUTH_TIME, currentTimeMillis)
                } else if (result is AuthResult.Failure || result == AuthResult.Skipped) {
                    emitter.onSuccess(result)
                    return
                }
                val auIdToken = licenseManager.auIdToken
                // The licence is fetched with the stored ID token. Both the result handler and the
                // error handler get the same emitter and the original sign-in result, so either
                // path completes this single.
                val single = SingleCreator(ContinuationWrapper(3, licenseManager, auIdToken))
                val mapper = LicenseIndexMapper(licenseManager, Int.MAX_VALUE, 1)
                val mapped = single.flatMap(WrappedCallback(mapper, 20))
                mapped.subscribe(
                    CallbackHolder(LolaResultRouter(emitter, result), 18),
                    WrappedCallback(LolaErrorRouter(emitter, result), 19)
                )
            }
        }
    }
}
