// Moved verbatim from src/main/java/app/events/MultiTaskAdapter.java (library kinds of a merged class; out of the build).
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.google.android.gms.internal.ads.t4;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import builders.TransportContextBuilder;
import event.Priority;
import metrics.DropReason;
import sync.CriticalSection;
import transport.TransportContext;
import upload.Uploader;

    /**
     * Kind 5 deletes the events given as payload from the store; any other kind records
     * dropped-event counts from a map. Both branches return null.
     */
    @Override
    public Object execute() {
        switch (this.kind) {
            case 5: {
                EventStore store = (EventStore) ((Uploader) this.target).eventStore;
                Iterable events = (Iterable) this.payload;
                // An empty iterable runs no statement at all, so no DELETE with an empty id list
                // is compiled.
                if (events.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + EventStore.toInClause(events);
                    // The statement is compiled and run once; the id list is joined into the SQL
                    // text rather than bound as arguments.
                    store.getDatabase().compileStatement(sql).execute();
                }
                return null;
            }
            default: {
                Uploader b = (Uploader)this.target;
                b.getClass();
                // Each map entry becomes one recordDroppedEvent call, with its value as the count
                // and its key as the last argument, all under the same drop reason; an empty map
                // records nothing.
                Map<String, Integer> preferenceMap = (Map<String, Integer>)this.payload;
                Iterator entryIterator = preferenceMap.entrySet().iterator();
                while(entryIterator.hasNext()) {
                    Map.Entry<String, Integer> entry = (Map.Entry)entryIterator.next();
                    ((EventStore) b.metricsStore).recordDroppedEvent(entry.getValue(), DropReason.INVALID_PAYLOD, entry.getKey());
                }

                return null;
            }
        }
    }

    /**
     * Loads one batch of events for the TransportContext payload from the given database, then
     * attaches each event's stored metadata rows.
     */
    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase)input;
        EventStore eventStoreRef = (EventStore)this.target;
        EventStoreConfig eventStoreConfigRef = eventStoreRef.config;
        int k = eventStoreConfigRef.maxBatchSize;
        TransportContext backendRequest = (TransportContext)this.payload;
        // The context's own priority is read first and may fill the whole batch; the loop below
        // only tops up whatever space is left.
        List<PersistedEvent> eventsByBackendRequest = eventStoreRef.loadEvents(db, backendRequest, k);
        Priority[] priorities = Priority.values();
        int priorityCount = priorities.length;

        // Other priorities are tried in enum order with the same backend name and extras. With
        // maxBatchSize 200 and 150 events loaded, the next priority may add at most 50; once the
        // list holds 200, the loop breaks.
        for(int i = 0; i < priorityCount; ++i) {
            Priority priority = priorities[i];
            if (priority != backendRequest.priority) {
                int loadedCount = eventsByBackendRequest.size();
                int remaining = eventStoreConfigRef.maxBatchSize - loadedCount;
                if (remaining <= 0) {
                    break;
                }

                TransportContextBuilder cloneBuilderaaaa = TransportContext.builder();
                cloneBuilderaaaa.setBackendName(backendRequest.backendName);
                cloneBuilderaaaa.setPriority(priority);
                cloneBuilderaaaa.extras = backendRequest.extras;
                List<PersistedEvent> eventsByBackendRequest_c = eventStoreRef.loadEvents(db, cloneBuilderaaaa.build(), remaining);
                eventsByBackendRequest.addAll(eventsByBackendRequest_c);
            }
        }

        Map<Long, Set<Metadata>> metadataMap = new HashMap();
        // Builds the filter from the collected ids, comma-separated: ids 4, 7 and 9 give event_id
        // IN (4,7,9).
        StringBuilder metadataByEventId = new StringBuilder("event_id IN (");

        for(int x = 0; x < eventsByBackendRequest.size(); ++x) {
            metadataByEventId.append(((PersistedEvent)eventsByBackendRequest.get(x)).id);
            if (x < eventsByBackendRequest.size() - 1) {
                metadataByEventId.append(',');
            }
        }

        metadataByEventId.append(')');
        Cursor cursor = db.query("event_metadata", new String[]{"event_id", "name", "value"}, metadataByEventId.toString(), (String[])null, (String)null, (String)null, (String)null);

        // Rows are grouped by event id into sets, and the finally block closes the cursor even
        // when reading a row throws.
        try {
            while(cursor.moveToNext()) {
                long eventId = cursor.getLong(0);
                Set<Metadata> metadataForId = metadataMap.get(eventId);
                if (metadataForId == null) {
                    metadataForId = new HashSet();
                    metadataMap.put(eventId, metadataForId);
                }

                metadataForId.add(new Metadata(cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }

        // For an event with metadata, each stored name and value pair is passed to a builder made
        // from its event. set then puts the rebuilt event at the same position with the same id
        // and context, so the order is kept. Events without metadata stay as loaded.
        for(ListIterator<PersistedEvent> iter = eventsByBackendRequest.listIterator(); iter.hasNext();) {
            PersistedEvent next = iter.next();
            if (metadataMap.containsKey(next.id)) {
                t4 builder = next.event.toBuilder();
                Iterator metadataIterator = ((Set)metadataMap.get(next.id)).iterator();

                while(metadataIterator.hasNext()) {
                    Metadata metadataLoop = (Metadata)metadataIterator.next();
                    builder.a(metadataLoop.name, metadataLoop.value);
                }

                iter.set(new PersistedEvent(next.id, next.context, builder.c()));
            }
        }

        return eventsByBackendRequest;
    }
