/*
 * Turns the rows of an events query into PersistedEvent objects and appends them to the list
 * passed at construction, tagging each with the one BackendContext given there. apply walks the
 * cursor once. Each row's payload is read straight from the row, or rebuilt from its chunks in the
 * event_payloads table through the owner's database, so that database must be open while apply
 * runs. apply returns null in every case, and the caller reads the result from the events list.
 */
package app.support;

import app.encoding.Encoding;
import app.event.BackendContext;
import app.event.EncodedPayload;
import app.event.EventData;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The event-store kind of the merged {@link CursorEventReader}: Firebase datatransport's event
 * reader (SqlHelper, EventData, EncodedPayload missing). Stays on left-out.txt.
 */
public final class CursorEventReaderKinds implements SqlHelper.Callback {
    public final Object context;
    public final ArrayList events;
    public final Object owner;

    public CursorEventReaderKinds(SqlHelper _owner,  ArrayList _events, BackendContext _context) {
        this.owner = _owner;
        this.events = _events;
        this.context = _context;
    }

    @Override
    public Object apply(Object obj) {
        Cursor cursor = (Cursor) obj;
        SqlHelper _owner = (SqlHelper) this.owner;
        // Throws a NullPointerException when no owner was given, before the cursor moves.
        _owner.getClass();
        while (cursor.moveToNext()) {
            long long_value = cursor.getLong(0);
            // A nonzero column 7 means the payload is stored in this row (columns 4 and 5). Zero
            // means it is stored in chunks in event_payloads.
            boolean int_payloadEncoded = cursor.getInt(7) != 0;

            EventData.EventDataBuilder eventDataBuilder = new EventData.EventDataBuilder();
            eventDataBuilder.attributes = new HashMap<>();
            String string_backendName = cursor.getString(1);
            // A row without a transport name stops the whole read with an exception. Events added
            // before that row stay in the list.
            if (string_backendName == null) {
                throw new NullPointerException("Null transportName");
            }
            eventDataBuilder.transportName = string_backendName;
            eventDataBuilder.eventTimeMs = cursor.getLong(2);
            eventDataBuilder.uptimeMs = cursor.getLong(3);
            if (int_payloadEncoded) {
                String string_encoding = cursor.getString(4);
                // A null encoding column falls back to SqlHelper.DEFAULT_ENCODING. The chunked
                // branch below keeps the same rule.
                eventDataBuilder.payload = new EncodedPayload(string_encoding == null ? SqlHelper.DEFAULT_ENCODING : new Encoding(string_encoding), cursor.getBlob(5));
            } else {
                String string_encoding2 = cursor.getString(4);
                Encoding createEncoding = string_encoding2 == null ? SqlHelper.DEFAULT_ENCODING : new Encoding(string_encoding2);
                // Selects only this event's chunks, ordered by sequence_num, so joining them in
                // query order rebuilds the payload. An event with no chunk rows gets an empty byte
                // array.
                Cursor cursor2 = (Cursor) _owner.getDatabase().query("event_payloads", new String[]{"bytes"}, "event_id = ?", new String[]{String.valueOf(long_value)}, null, null, "sequence_num");
                byte[] bytes;
                try {
                    // the payload is stored in chunks; join them in sequence order
                    ArrayList arrayList = new ArrayList();
                    int totalLength = 0;
                    while (cursor2.moveToNext()) {
                        byte[] blob = cursor2.getBlob(0);
                        arrayList.add(blob);
                        totalLength += blob.length;
                    }
                    // The first pass sums the lengths so the array is sized once. For example,
                    // chunks of 3 and 2 bytes give a 5-byte array, and the second chunk is copied
                    // at offset 3.
                    bytes = new byte[totalLength];
                    int offset = 0;
                    for (int index = 0; index < arrayList.size(); index++) {
                        byte[] chunk = (byte[]) arrayList.get(index);
                        System.arraycopy(chunk, 0, bytes, offset, chunk.length);
                        offset += chunk.length;
                    }
                } finally {
                    // The chunk cursor is released even if reading a blob throws. The outer cursor
                    // is not closed here, so the caller keeps ownership of it.
                    cursor2.close();
                }
                eventDataBuilder.payload = new EncodedPayload(createEncoding, bytes);
            }
            // When column 6 is null, code stays unset on the builder.
            if (!cursor.isNull(6)) {
                eventDataBuilder.code = Integer.valueOf(cursor.getInt(6));
            }
            this.events.add(new PersistedEvent(long_value, (BackendContext) this.context, eventDataBuilder.build()));
        }
        return null;
    }
}
