/*
 * Runs deferred work for a comic editor, with each instance carrying a kind code plus two untyped
 * objects that the matching branch casts as it needs. The branches save a backup copy of the model
 * through the document provider, wait on a latch before posting follow-up work to a Handler,
 * restore a loaded comic into the editor, show import errors, show tutorial steps, and crop and
 * pad a sticker bitmap. Any branch that posts to a Handler hands its result on as an
 * app.controls.ActionRunnable with its own kind code.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import com.github.angads25.filepicker.view.FilePickerDialog;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import app.billing.PurchaseManager;
import app.comic.EditorCallback;
import app.comic.EditorTask;
import app.comic.StickerEditorFragment;
import app.comic.StickerViewState;
import app.controls.StickerView;
import app.fileio.BoundsTrimmer;
import app.fileio.ComicFileUtils;
import app.menu.MenuTask;
import app.support.CallbackHolder;
import app.transition.TransitionQueue;
import app.tutorial.TutorialManager;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.ComicCreatorModel;
import mobi.evvaren.rage.models.Sticker;

import org.acra.ACRA;

/**
 * Runs one of several deferred actions chosen by kind, with target and payload cast to the types
 * that kind expects. A mismatched pair throws ClassCastException only when run; any kind
 * outside 3 to 12 does nothing.
 */
public final class ActionRunnable implements Runnable
{
    /**
     * Selects the branch in run; the same instance can be run again and repeats the same work.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public ActionRunnable(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        DocumentFile tempBackup = null;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 3: {
                MainActivity activity = (MainActivity) target;
                Objects.requireNonNull(activity);
                DocumentFile backupFolder = (DocumentFile) payload;
                Uri treeUri = backupFolder.getUri();
                Context context = activity;
                Uri docUri = null;
                try {
                    // The copy is written to a temporary document first. A failure to create it is
                    // swallowed and no backup is made.
                    docUri = DocumentsContract.createDocument(context.getContentResolver(), treeUri, "application/octet-stream", "Backup-Temp.rage2");
                } catch (Exception e) {
                }
                // With no temporary document there is nothing to write to, so the backup is
                // skipped without a report.
                if (docUri == null) return;
                tempBackup = DocumentFile.fromSingleUri(context, docUri);
                try {
                    ComicFileUtils.writeModelToUri(activity, tempBackup.getUri(), activity.viewModel);
                    // The old backup is deleted only after the new copy is written, so a failed
                    // write leaves the previous backup in place and frees the final name for the
                    // rename below.
                    DocumentFile oldBackup = backupFolder.findFile("Backup.rage2");
                    if (oldBackup != null && oldBackup.exists()) oldBackup.delete();
                } catch (IOException e) {
                    // On a write failure the partial temporary document is removed before the
                    // silent report.
                    tempBackup.delete();
                    ACRA.getErrorReporter().handleSilentException(e);
                    return;
                }
                try {
                    // The temporary document takes the final name. A failure is reported, and the
                    // temporary document keeps the copy.
                    DocumentsContract.renameDocument(context.getContentResolver(), tempBackup.getUri(), "Backup.rage2");
                    // Leaves the switch; there is nothing after it, so run returns here.
                    break;
                } catch (Exception e) {
                    ACRA.getErrorReporter().handleSilentException(e);
                    return;
                }
            }
            case 4: {
                // Read from a static field, so every instance waits on the same latch; a null
                // latch means no wait at all.
                CountDownLatch resumeLatch = MainActivity.resumeLatch;
                MainActivity activity = (MainActivity) target;
                Objects.requireNonNull(activity);
                if (resumeLatch != null) {
                    try {
                        // Blocks the calling thread until the latch counts down to zero.
                        resumeLatch.await();
                    } catch (InterruptedException e2) {
                        // An interrupt only prints the trace and the follow-up is still posted,
                        // possibly before the latch has reached zero.
                        e2.printStackTrace();
                    }
                }
                ((Handler) payload).post(new app.controls.ActionRunnable(activity, 14));
                return;
            }
            case 5: {
                MainActivity activity = (MainActivity) target;
                // A paused activity drops the dialog instead of showing it later.
                if (!activity.paused) {
                    FilePickerDialog dialog = (FilePickerDialog) payload;
                    dialog.show();
                }
                return;
            }
            case 6: {
                MainActivity activity = (MainActivity) target;
                if (!activity.paused) {
                    ComicCreatorModel parcel = (ComicCreatorModel) payload;
                    // Files saved in an older format store positions and sizes in pixels; each
                    // sticker is converted to dp and then stamped with the current version, so a
                    // second run does not convert it again.
                    if (parcel.getFormatVersion() < ComicCreatorModel.CURRENT_FORMAT_VERSION) {
                        for (Sticker item : parcel.getStickers()) {
                            item.setPosX(ComicFileUtils.pxToDp(activity, item.getPosX()));
                            item.setPosY(ComicFileUtils.pxToDp(activity, item.getPosY()));
                            // The int cast truncates, so for example a converted width of 150.7
                            // becomes 150.
                            item.setWidth((int) ComicFileUtils.pxToDp(activity, item.getWidth()));
                            item.setHeight((int) ComicFileUtils.pxToDp(activity, item.getHeight()));
                        }
                        parcel.setFormatVersion(ComicCreatorModel.CURRENT_FORMAT_VERSION);
                    }
                    Bundle bundle = new Bundle();
                    // The model is wrapped in a Bundle under this key so it can go through the
                    // same restore path as saved instance state.
                    bundle.putParcelable("mViewModel", parcel);
                    activity.viewModel.restoreFromBundle(bundle);
                    StickerEditorFragment fragment = (StickerEditorFragment) activity.mainFragment;
                    // The loading flag is set before the pages and stickers are rebuilt from the
                    // view.
                    fragment.isLoading = true;
                    View view = fragment.getView();
                    if (view != null) {
                        fragment.loadPageRows(view);
                        fragment.loadStickers(view);
                        ((ViewGroup) view.findViewById(R.id.canvas)).post(new EditorTask(fragment, 6));
                    }
                    View menuButton = activity.findViewById(R.id.fab);
                    // The click is simulated only while the button shows.
                    if (menuButton.getVisibility() == View.VISIBLE) menuButton.performClick();
                    activity.navBarVisible = true;
                    Toast.makeText(activity, R.string.warning_loading_file, Toast.LENGTH_LONG).show();
                }
                return;
            }
            case 7: {
                ((StickerEditorFragment) ((CallbackHolder) target).activity.mainFragment).addImageFromUrl((String) payload);
                return;
            }
            case 8: {
                CallbackHolder holder = (CallbackHolder) target;
                String message = holder.activity.getString(R.string.importing_error);
                StringBuilder sb = new StringBuilder();
                sb.append(message);
                sb.append(": ");
                // If the exception has no message, StringBuilder appends the text "null".
                sb.append(((IOException) payload).getLocalizedMessage());
                Toast.makeText(holder.activity, sb.toString(), Toast.LENGTH_LONG).show();
                return;
            }
            case 9: {
                PurchaseManager loader = (PurchaseManager) target;
                MainActivity activity = loader.activity;
                // Unlike the wait in branch 4, this latch belongs to the activity instance, and a
                // null latch skips the wait.
                CountDownLatch setupLatch = activity.setupLatch;
                if (setupLatch != null) {
                    try {
                        setupLatch.await();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                app.controls.ActionRunnable r1 = new app.controls.ActionRunnable(loader, 16);
                ((Handler) payload).post(r1);
                return;
            }
            case 10: {
                StickerEditorFragment fragment = (StickerEditorFragment) target;
                TutorialManager tutorial = fragment.tutorialManager;
                // The current zoom is read before the sequence check and passed in so the tutorial
                // highlight matches the scaled sticker.
                Float scale = fragment.getZoomScale();
                EditorCallback callback = new EditorCallback(fragment, 4);
                TransitionQueue sequence = tutorial.sequence;
                // Nothing is shown unless a sequence exists, the tag is enabled and a view was
                // passed.
                if (sequence != null && tutorial.isTutorialEnabled("playTextTutorialTag")) {
                    StickerView view = (StickerView) payload;
                    if (view != null) {
                        sequence.setItems(tutorial.buildScaledTarget(view, scale, R.string.text_add, R.string.text_add_desc, "playTextTutorialTag", callback));
                        sequence.fullscreen = tutorial.enabled;
                        sequence.show();
                        return;
                    }
                }
                return;
            }
            case 11: {
                MenuTask holder = (MenuTask) target;
                Objects.requireNonNull(holder);
                View editor = ((FragmentActivity) payload).findViewById(R.id.top_menu_editor);
                StickerEditorFragment fragment = holder.editor;
                // The top menu view is stored on the fragment even when no tutorial step is shown.
                fragment.topView = editor;
                TutorialManager tutorial = fragment.tutorialManager;
                // The image menu step is offered only while the tutorial is unfinished and this
                // tag has not been shown yet.
                if (tutorial != null && !tutorial.isTutorialComplete() && !tutorial.isTutorialShown("playImageMenuTutorialTag")) {
                    View top = fragment.topView;
                    TransitionQueue sequence = tutorial.sequence;
                    if (sequence != null && tutorial.isTutorialEnabled("playImageMenuTutorialTag") && top != null) {
                        sequence.setItems(tutorial.buildViewTarget(top, R.string.tutorial_editor_title, R.string.tutorial_editor_menu, "playImageMenuTutorialTag", null));
                        sequence.fullscreen = tutorial.enabled;
                        sequence.show();
                    }
                }
                return;
            }
            case 12: {
                StickerViewState state = (StickerViewState) target;
                Context context = ((StickerEditorFragment) state.reference.get()).getContext();
                BoundsTrimmer trimmer = new BoundsTrimmer();
                // A fresh Rect is given to the trimmer before cropping; its left and top are read
                // afterwards to place the sticker.
                trimmer.bounds = new Rect();
                Bitmap source = state.cachedBitmap;
                state.bitmap = trimmer.cropToContent(source);
                if (state.bitmap != null) {
                    int width = state.bitmap.getWidth();
                    int height = state.bitmap.getHeight();
                    boolean changed = false;
                    // Each side is raised to at least 170 dp; for example, if that comes to 340
                    // px, a 100×300 crop becomes 340×340.
                    int minWidthPx = ComicFileUtils.dpToPx(context, 170);
                    if (width < minWidthPx) {
                        width = minWidthPx;
                        changed = true;
                    }
                    int minHeightPx = ComicFileUtils.dpToPx(context, 170);
                    if (height < minHeightPx) {
                        height = minHeightPx;
                        changed = true;
                    }
                    if (changed) {
                        Bitmap padded = Bitmap.createBitmap(width, height, state.bitmap.getConfig());
                        Canvas canvas = new Canvas(padded);
                        // The crop is drawn at the top-left corner, so any extra area lies to the
                        // right and below and stays blank.
                        canvas.drawBitmap(state.bitmap, 0, 0, null);
                        state.bitmap = padded;
                        // The source is recycled only when a padded copy replaces it.
                        // state.cachedBitmap still refers to the recycled bitmap.
                        source.recycle();
                    }
                    int offsetPx = ComicFileUtils.dpToPx(context, 48);
                    // Half of a 48 dp margin is taken off the crop origin; for example, if 48 dp
                    // is 96 px, a left of 200 gives a posX of 152.
                    state.posX = trimmer.bounds.left - (offsetPx / 2);
                    if (state.layoutParams == null) {
                        state.posY = trimmer.bounds.top - (offsetPx / 2);
                    } else {
                        // When layout params exist, their top margin shifts posY down by the same
                        // amount.
                        state.posY = trimmer.bounds.top + state.layoutParams.topMargin - (offsetPx / 2);
                    }
                }
                ((Handler) payload).post(new app.controls.ActionRunnable(state, 18));
                return;
            }
        }
    }
}
