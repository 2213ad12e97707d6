// Moved verbatim from src/main/java/app/events/MixedActionRunner.java (library kinds of a merged class; out of the build).
import android.content.ClipData;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import androidx.drawerlayout.widget.DrawerLayout;
import java.util.HashMap;
import accessibility.ViewCommand;
import actions.DismissAction;
import contentcompat.ContentBuilder;
import contentcompat.ContentPayload;
import contentcompat.LegacyContentBuilder;
import contentcompat.ViewContentHelper;
import inputcontent.ContentInfoWrapper;
import metrics.ClientMetrics;
import metrics.DropReason;
import shared.SharedState;
import sync.CriticalSection;
import tasks.MultiProvider;
import transport.TransportContext;
import upload.Uploader;
import upload.WorkStarter;
    /**
     * The no-argument form always uses kind 9 with SharedState.INSTANCE as its target.
     */
    public MixedActionRunner() {
        this.kind = 9;
        SharedState d = SharedState.INSTANCE;
        this.target = d;
    }

    @Override
    public Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        EventStore store = (EventStore) this.target;
        // Rows come from the grouped query of kind 11: column 0 is the count and column 1 the
        // transport name. Each row is recorded as dropped with MESSAGE_TOO_OLD.
        while (cursor.moveToNext()) {
            int droppedCount = cursor.getInt(0);
            String transportName = cursor.getString(1);
            store.recordDroppedEvent(droppedCount, DropReason.MESSAGE_TOO_OLD, transportName);
        }
        return null;
    }

    @Override
    public boolean perform(View e) {
        boolean drawerOpen = false;
        int[] attrs = DrawerLayout.R;
        DrawerLayout drawerLayout = (DrawerLayout)this.target;
        drawerLayout.getClass();
        // c(e, true) is called only when o(e) holds and j(e) is not 2. The method returns true
        // only in that case.
        if (DrawerLayout.o(e) && drawerLayout.j(e) != 2) {
            drawerLayout.c(e, true);
            drawerOpen = true;
        }

        return drawerOpen;
    }

    public boolean commitContent(DismissAction inputContentInfo, int flags, Bundle opts) {
        int sdkInt = Build.VERSION.SDK_INT;
        boolean committed = false;
        // From API 25 on, with flag bit 1 set, permission is requested first. If that request
        // fails, false is returned and nothing is delivered.
        if (sdkInt >= 25 && (flags & 1) != 0) {
            try {
                ((ContentInfoWrapper) inputContentInfo.value).requestPermission();
            } catch (Exception permissionError) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", permissionError);
                return committed;
            }

            Parcelable contentInfo = (Parcelable)((ContentInfoWrapper) inputContentInfo.value).unwrap();
            if (opts == null) {
                opts = new Bundle();
            } else {
                // The caller's Bundle is copied, so adding the content info does not change it. On
                // the older path opts can stay null.
                opts = new Bundle(opts);
            }

            opts.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", contentInfo);
        }

        ContentInfoWrapper inputContentInfoCompat;
        ClipData clip = new ClipData(((ContentInfoWrapper) inputContentInfo.value).getDescription(), new ClipData.Item((inputContentInfoCompat = (ContentInfoWrapper) inputContentInfo.value).getContentUri()));
        ContentBuilder theBuilder;
        // API 31 and above builds the payload with DismissAction. Older versions fill a
        // LegacyContentBuilder directly, with source 2 in both cases.
        if (sdkInt >= 31) {
            theBuilder = new DismissAction(clip, 2);
        } else {
            LegacyContentBuilder legacyBuilder = new LegacyContentBuilder();
            theBuilder = legacyBuilder;
            legacyBuilder.clip = clip;
            legacyBuilder.source = 2;
        }

        theBuilder.setLinkUri(inputContentInfoCompat.getLinkUri());
        theBuilder.setExtras(opts);
        ContentPayload payload = theBuilder.build();
        // Returns true only when performReceiveContent returns null.
        if (ViewContentHelper.performReceiveContent((View) this.target, payload) == null) {
            committed = true;
        }
        return committed;
    }


    @Override
    public Object execute() {
        Object response;
        switch(this.kind){
            case 10: {
                EventStore instanceRef = (EventStore) (MetricsStore) this.target;
                int defaultValue = ClientMetrics.DEFAULT_VALUE;
                MultiProvider metricsBuilder = new MultiProvider(14);
                HashMap droppedBySource = new HashMap<>();
                SQLiteDatabase db = instanceRef.getDatabase();
                db.beginTransaction();

                try {
                    // The dropped-event rows are read inside a transaction. CursorHandler kind 2
                    // fills droppedBySource and builds the ClientMetrics result.
                    response = (ClientMetrics) EventStore.tryWithCursor(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new CursorHandler(instanceRef, droppedBySource, metricsBuilder, 2));
                    db.setTransactionSuccessful();
                } finally {
                    // endTransaction runs even when a step throws. Without
                    // setTransactionSuccessful, the changes roll back.
                    db.endTransaction();
                }
                break;
            }
            case 11: {
                EventStore instanceRef = (EventStore) (EventStorage) this.target;
                // The cutoff is now minus maxAgeMs: a time of 1,000,000 with a maxAgeMs of 600,000
                // removes events stamped before 400,000.
                long threshold = instanceRef.clock.getTime() - instanceRef.config.maxAgeMs;
                SQLiteDatabase db = instanceRef.getDatabase();
                db.beginTransaction();

                try {
                    String[] thresholdArgs = {String.valueOf(threshold)};
                    // Old events are counted per transport and recorded as dropped before they are
                    // deleted. Both steps share one transaction, so the counted rows match the
                    // deleted ones. The response is the number of deleted rows.
                    EventStore.tryWithCursor(db.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", thresholdArgs), new MixedActionRunner(instanceRef, 0));
                    response = db.delete("events", "timestamp_ms < ?", thresholdArgs);
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                break;
            }
            case 12: {
                EventStore instanceRef = (EventStore) ((Uploader) this.target).metricsStore;
                SQLiteDatabase db = instanceRef.getDatabase();
                db.beginTransaction();

                try {
                    // Clears the dropped counts and stamps the upload time together, so either
                    // both changes stay or neither does.
                    db.compileStatement("DELETE FROM log_event_dropped").execute();
                    db.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + instanceRef.clock.getTime()).execute();
                    db.setTransactionSuccessful();
                    response = null;
                } finally {
                    db.endTransaction();
                }
                break;
            }
            default: {
                WorkStarter b = (WorkStarter) this.target;
                // Each transport context returned by the transaction is scheduled with the
                // arguments 1 and false.
                for (TransportContext context : (Iterable<TransportContext>) ((EventStore) b.store).inTransaction(new MultiCallback(0))) {
                    b.scheduler.schedule(context, 1, false);
                }
                response = null;
                break;
            }
        }
        return response;
    }
