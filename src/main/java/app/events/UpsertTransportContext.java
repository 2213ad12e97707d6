/*
 * Writes next_request_ms for the transport_contexts row keyed by a context's backend name and
 * mapped priority, adding the row if it is missing.
 */
package app.events;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import encoding.PriorityMapping;
import transport.TransportContext;

public final class UpsertTransportContext implements StickerEditorHolder {
    public final TransportContext context;
    public final long nextRequestMs;
    public UpsertTransportContext(long nextRequestMs, TransportContext context){
        this.nextRequestMs = nextRequestMs;
        this.context = context;
    }
    @Override
    public final Object apply(Object input)  {
        SQLiteDatabase db = (SQLiteDatabase)input;
        ContentValues values = new ContentValues();
        values.put("next_request_ms", this.nextRequestMs);
        // An update count below 1 means no row matched; the insert then reuses values with both
        // key columns added, so the new row carries the same next_request_ms.
        if (db.update("transport_contexts", values, "backend_name = ? and priority = ?", new String[]{this.context.backendName, String.valueOf(PriorityMapping.toValue(this.context.priority))}) < 1) {
            values.put("backend_name", this.context.backendName);
            values.put("priority", PriorityMapping.toValue(this.context.priority));
            db.insert("transport_contexts", (String)null, values);
        }
        return null;
    }
}
