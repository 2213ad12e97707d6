package app.events;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.ads.t4;
import com.google.android.gms.internal.measurement.X_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import builders.TransportContextBuilder;
import app.controls.StickerView;
import dialogs.DialogListener;
import dialogs.PromptDialog;
import app.tasks.StickerHolder;
import app.comic.DrawToolsTutorialRunnable;
import editor.StickerEditorFragment;
import event.Priority;
import metrics.DropReason;
import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.StickerDrawing;
import mobi.evvaren.rage.models.StickerImage;
import stickers.OnStickerCloseListener;
import sync.CriticalSection;
import app.crash.BackgroundTask;
import transport.TransportContext;
import tutorial.TutorialDialogListener;
import ui.UiAction;
import upload.Uploader;

/**
 * Each interface method reads target and payload as its own types, and some also depend on kind. A
 * caller must pair the kind and objects with the method that will be invoked, or a
 * ClassCastException follows.
 */
public final class MultiTaskAdapter implements StickerEditorHolder, DialogListener, OnStickerCloseListener, UiAction, CriticalSection {
    public final int kind;
    public final Object target;
    public final Object payload;

    public MultiTaskAdapter(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onPositive(PromptDialog dialog) {
        CountDownLatch resumeLatch = MainActivity.resumeLatch;
        MainActivity maindRef = (MainActivity) this.target;
        String newName = "Evvaren";
        if(dialog.input != null) {
            newName = dialog.input.getText().toString().trim();
        }

        String uri = (String) this.payload;

        StickerHolder storeFileUtil = StickerHolder.fromTreeUri(maindRef,Uri.parse(uri));
        StickerHolder newRageFile = storeFileUtil.findFile(maindRef.defaultName);
        // If the defaultName entry is not found under the tree, no file is created and the exit
        // dialog is shown.
        if (newRageFile != null) {
            String fileName = X_2.g(newName,".rage2");
            int c = 1;
            // Names are tried in order until createDocument returns a document: "name.rage2", then
            // "name (1).rage2", "name (2).rage2" and so on. A thrown exception counts the same as
            // a null result.
            while (true) {
                Uri parentUri = (Uri) newRageFile.uri;
                Context context = (Context) newRageFile.context;
                StickerHolder newRageFileChild = null;
                Uri created = null;
                try {
                    created = DocumentsContract.createDocument(context.getContentResolver(), parentUri, "application/octet-stream", fileName);
                } catch (Exception e) {
                    // creation failed; the next attempt uses a numbered name
                }
                if (created != null) {
                    newRageFileChild = new StickerHolder(9, context, created);
                }
                int next = c + 1;
                // The next candidate name is set before the result is checked, so it is computed
                // even when this attempt succeeded; it is then unused.
                fileName = newName + " (" + c + ").rage2";
                if(newRageFileChild != null)  {
                    // The write runs on a new single-thread executor. The task also receives a
                    // Handler on the main looper.
                    Executor executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(new BackgroundTask(maindRef, newRageFileChild, handler, 6));
                    // Returning here means the exit dialog is shown only when the folder lookup
                    // failed.
                    return;
                }
                c = next;
            }
        }
        maindRef.showExitDialog();
    }

    @Override
    public void onClose(StickerView v) {
        switch(this.kind){
            case 2: {
                StickerEditorFragment stickerEditorRef = (StickerEditorFragment) this.target;
                stickerEditorRef.comicModel.getStickers().remove((StickerImage) this.payload);
                stickerEditorRef.zoomController.views.remove(v);
                break;
            }
            default: {
                StickerEditorFragment stickerEditorRef = (StickerEditorFragment) this.target;
                stickerEditorRef.comicModel.getStickers().remove((StickerDrawing) this.payload);
                break;
            }
        }
    }

    @Override
    public void run() {
        TutorialDialogListener listener = (TutorialDialogListener) this.target;
        StickerEditorFragment fragment = (StickerEditorFragment) listener.fragment;
        View view = fragment.getView();
        if (view != null) {
            View item1 = view.findViewById(R.id.drawMode);
            View item2 = view.findViewById(R.id.fillMode);
            View item3 = view.findViewById(R.id.transparent);
            View panel = fragment.drawPanel;

            if (panel != null) {
                // The panel is made visible first, and the tutorial is queued on it, so the
                // runnable runs after the visibility change has been handled.
                panel.setVisibility(View.VISIBLE);
                panel.post(new DrawToolsTutorialRunnable(listener, item1, item2, item3, (FragmentActivity) this.payload));
            }
        }
    }

    @Override
    public Object execute() {
        switch (this.kind) {
            case 5: {
                EventStore store = (EventStore) ((Uploader) this.target).eventStore;
                Iterable events = (Iterable) this.payload;
                // An empty batch is skipped, so no DELETE is issued for an empty id list.
                if (events.iterator().hasNext()) {
                    String sql = "DELETE FROM events WHERE _id in " + EventStore.toInClause(events);
                    store.getDatabase().compileStatement(sql).execute();
                }
                return null;
            }
            default: {
                Uploader b = (Uploader)this.target;
                b.getClass();
                // Each key is a log source and each value the number of its events dropped as
                // invalid payload.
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

    @Override
    public Object apply(Object input) {
        SQLiteDatabase db = (SQLiteDatabase)input;
        EventStore eventStoreRef = (EventStore)this.target;
        EventStoreConfig eventStoreConfigRef = eventStoreRef.config;
        int k = eventStoreConfigRef.maxBatchSize;
        TransportContext backendRequest = (TransportContext)this.payload;
        List<PersistedEvent> eventsByBackendRequest = eventStoreRef.loadEvents(db, backendRequest, k);
        Priority[] priorities = Priority.values();
        int priorityCount = priorities.length;

        for(int i = 0; i < priorityCount; ++i) {
            Priority priority = priorities[i];
            if (priority != backendRequest.priority) {
                int loadedCount = eventsByBackendRequest.size();
                int remaining = eventStoreConfigRef.maxBatchSize - loadedCount;
                // Stop as soon as the batch is full; later priorities are not queried.
                if (remaining <= 0) {
                    break;
                }

                TransportContextBuilder cloneBuilderaaaa = TransportContext.builder();
                cloneBuilderaaaa.setBackendName(backendRequest.backendName);
                cloneBuilderaaaa.setPriority(priority);
                // Backend name and extras are copied so that only the priority differs from the
                // original request.
                cloneBuilderaaaa.extras = backendRequest.extras;
                List<PersistedEvent> eventsByBackendRequest_c = eventStoreRef.loadEvents(db, cloneBuilderaaaa.build(), remaining);
                eventsByBackendRequest.addAll(eventsByBackendRequest_c);
            }
        }

        Map<Long, Set<Metadata>> metadataMap = new HashMap();
        // Builds a clause such as "event_id IN (4,7,9)". With no events it becomes "event_id IN
        // ()", which SQLite accepts and which matches no rows.
        StringBuilder metadataByEventId = new StringBuilder("event_id IN (");

        for(int x = 0; x < eventsByBackendRequest.size(); ++x) {
            metadataByEventId.append(((PersistedEvent)eventsByBackendRequest.get(x)).id);
            if (x < eventsByBackendRequest.size() - 1) {
                metadataByEventId.append(',');
            }
        }

        metadataByEventId.append(')');
        Cursor cursor = db.query("event_metadata", new String[]{"event_id", "name", "value"}, metadataByEventId.toString(), (String[])null, (String)null, (String)null, (String)null);

        try {
            // Metadata rows are grouped by event id, with one set per event.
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
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }

        // Each event that has metadata is replaced in place with a rebuilt copy that carries it,
        // so list order is kept. Events without metadata stay as loaded.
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
}
