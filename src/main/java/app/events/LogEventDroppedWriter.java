/*
 * Serves two roles, picked by which method is called, with the fields holding different types in
 * each. apply adds count to the log_event_dropped tally for a log source and DropReason number,
 * inserting the row when the lookup reports none. execute treats source as an Uploader and event
 * as a TransportContext, and saves a next-request time through the event store's transaction.
 */
package app.events;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import metrics.DropReason;
import sync.CriticalSection;
import transport.TransportContext;
import upload.Uploader;

public final class LogEventDroppedWriter implements StickerEditorHolder, CriticalSection {
    public final Object source;
    public final Object event;
    public final long count;
    public LogEventDroppedWriter(long count, Object source, Object event){
        this.source = source;
        this.event = event;
        this.count = count;
    }

    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase)input;
        // The flag is whatever EventStore.tryWithCursor returns for this query with
        // MultiCallback(1); false leads to the insert branch.
        boolean newRow = (Boolean)EventStore.tryWithCursor(db.rawQuery("SELECT 1 FROM log_event_dropped WHERE log_source = ? AND reason = ?", new String[]{(String)this.source, Integer.toString(((DropReason) this.event).number)}), new MultiCallback(1));
        long deltaCount = this.count;
        DropReason reason = (DropReason) this.event;
        int reasonNumber = reason.number;
        if (!newRow) {
            ContentValues cv = new ContentValues();
            cv.put("log_source", (String)this.source);
            cv.put("reason", reasonNumber);
            cv.put("events_dropped_count", deltaCount);
            db.insert("log_event_dropped", (String)null, cv);
        } else {
            db.execSQL("UPDATE log_event_dropped SET events_dropped_count = events_dropped_count + " + deltaCount + " WHERE log_source = ? AND reason = ?", new String[]{(String)this.source, Integer.toString(reasonNumber)});
        }

        return null;
    }

    @Override
    public Object execute(){
        Uploader b = (Uploader)this.source;
        // Example: a clock time of 1000 and a count of 500 give a next_request_ms of 1500.
        long nextRequestMs = b.clock.getTime() + this.count;
        EventStore eventStoreRef = (EventStore) b.eventStore;
        eventStoreRef.getClass();
        eventStoreRef.inTransaction(new UpsertTransportContext(nextRequestMs, (TransportContext) this.event));
        return null;
    }
}
