/*
 * Each task performs one job on the comic editor's MainActivity, or on the sticker categories
 * screen, from its three payload objects. Cases 3, 5, 6 and 7 end by posting a follow-up Runnable
 * to a Handler carried in data or extra; which slot holds the Handler differs per case. Cases 5
 * and 7 block on MainActivity.resumeLatch before posting. Saves stamp the current format version
 * on the model before writing.
 */
package app.crash;

import app.tasks.ActionRunnable;
import app.picker.ToastRunnable;
import app.comic.ConfirmClickListener;
import app.comic.StickerCategoriesFragment;
import app.fileio.ComicFileUtils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.github.angads25.filepicker.view.FilePickerDialog;
import app.events.MixedCallback;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

import mobi.evvaren.rage.R;
import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.models.ComicCreatorModel;

import org.acra.ACRA;

/**
 * Runs one of several background jobs chosen by taskId. The meaning of target, data and extra
 * depends on the case. Values outside 3..7 take the default branch.
 */
public final class BackgroundTask implements Runnable {

    public final int taskId;

    public final Object target;

    public final Object data;

    public final Object extra;

    /**
     * taskId comes last, after the three payload objects.
     */
    public BackgroundTask(Object target, Object data, Object extra, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 3:
                    final MainActivity mainActivity = (MainActivity) this.target;

                    final ComicCreatorModel viewModel = mainActivity.viewModel;
                    // If the reference yields null, the save is skipped and the toast reports
                    // failure.
                    final WeakReference<Context> contextRef = new WeakReference<>(mainActivity);

                    viewModel.setFormatVersion(ComicCreatorModel.CURRENT_FORMAT_VERSION);
                    Context savingContext = contextRef.get();
                    boolean successful = savingContext != null
                            && ComicFileUtils.saveModelToStorage(savingContext, (String) this.data, viewModel);

                    // Toast mode 0 with the success flag; it is posted to the Handler in extra
                    // rather than shown from this thread.
                    ToastRunnable toast = new ToastRunnable(mainActivity, successful, 0);
                    Handler handler = (Handler) this.extra;
                    handler.post(toast);

                    return;

            case 4:
                    MainActivity mainActivity2 = (MainActivity) this.target;

                    // The model is saved under the name Backup-Temp first; only if that succeeds
                    // is the old backup file in data deleted and the temp file in extra renamed
                    // onto it, so a failed save leaves the old backup in place.
                    if (ComicFileUtils.saveModelToStorage(mainActivity2, "Backup-Temp", mainActivity2.viewModel)) {
                        File backupFile = (File) this.data;
                        if (backupFile.exists()) backupFile.delete();
                        File tempFile = (File) this.extra;
                        tempFile.renameTo(backupFile);
                    }
                    return;
            case 5:
                // Waits for the resume latch, if any, before posting the model to the handler
                MainActivity mainActivity4 = (MainActivity) this.target;

                CountDownLatch resumeLatch = MainActivity.resumeLatch;

                if (resumeLatch != null) {
                    try {
                        // An interrupt is only logged, and the model is still posted afterwards.
                        resumeLatch.await();
                    } catch (InterruptedException e3) {
                        e3.printStackTrace();
                    }
                }
                ComicCreatorModel comic = (ComicCreatorModel) this.extra;
                // Action 6 gets the activity and the model from extra; here the Handler comes from
                // data, the reverse of case 3.
                ActionRunnable loadRunnable = new ActionRunnable(6, mainActivity4, comic);
                Handler loadHandler = (Handler) this.data;
                loadHandler.post(loadRunnable);
                return;
            case 6:

                // data is the target document and extra is the Handler.
                DocumentFile holder = (DocumentFile) this.data;

                final MainActivity mainActivity3 = (MainActivity) this.target;
                final ComicCreatorModel modelComic = mainActivity3.viewModel;

                Reference<Context> activityRef = new WeakReference<>(mainActivity3);
                modelComic.setFormatVersion(ComicCreatorModel.CURRENT_FORMAT_VERSION);

                Context comicContext = activityRef.get();

                boolean saved;
                if (comicContext == null) {
                    saved = false;

                } else {
                    try {
                        // If the write fails, the half-written document is deleted, the error is
                        // reported, and the toast shows failure.
                        ComicFileUtils.writeModelToUri(comicContext, holder.getUri(), modelComic);
                        saved = true;

                    } catch (IOException writeError) {
                        holder.delete();
                        ACRA.getErrorReporter().handleSilentException(writeError);

                        saved = false;
                    }
                }
                // Toast mode 1 here, against mode 0 for the named save in case 3.
                ToastRunnable toast2 = new ToastRunnable(mainActivity3, saved, 1);
                Handler toastHandler = (Handler) this.extra;
                toastHandler.post(toast2);
                return;
            case 7:
                // Waits for the resume latch, if any, before posting the selection panel to the handler
                final MainActivity mainActivity5 = (MainActivity)this.target;
                CountDownLatch panelLatch = MainActivity.resumeLatch;
                if (panelLatch != null) {
                    try {
                        panelLatch.await();
                    } catch (InterruptedException e3) {
                        e3.printStackTrace();
                    }
                }
                // Action 5 receives the file picker dialog passed in extra, and the Handler again
                // comes from data.
                ActionRunnable action = new ActionRunnable(
                        5, mainActivity5, (FilePickerDialog) this.extra);

                Handler panelHandler = (Handler) this.data;
                panelHandler.post((Runnable) action);
                return;
            default:
                // target is a MixedCallback whose target is the categories fragment; data carries
                // the IOException and extra the activity used for the dialog and navigation.
                final StickerCategoriesFragment fragment = (StickerCategoriesFragment) ((MixedCallback) this.target).target;

                FragmentActivity activity = fragment.getActivity();
                FragmentActivity activity2 = (FragmentActivity) this.extra;
                FragmentActivity hostActivity = activity;

                // If the fragment is no longer attached to an activity, nothing is shown.
                if (null != hostActivity) {
                    Context activityContext = (Context) activity;
                    // With a network connection, the load error's message is shown in a long
                    // toast; without one, a dialog is shown instead.
                    if (ComicFileUtils.isNetworkAvailable(activityContext)) {

                        Context context = (Context) activity;

                        Toast.makeText(context, context.getString(R.string.error_loading_categories) + ": " + ((IOException) this.data).getLocalizedMessage(), Toast.LENGTH_LONG).show();

                        // Only a fragment still marked visible is popped from the back stack, and
                        // the drawer is then re-enabled.
                        if (fragment.visible) {
                            FragmentManager fragmentManager = activity2.getSupportFragmentManager();
                            fragmentManager.popBackStack();
                            ((MainActivity) activity2).setDrawerEnabled(true);
                        }
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity2);

                        builder.setTitle(activity2.getText(R.string.crash_dialog_title));
                        builder.setMessage(activity2.getText(R.string.crash_dialog_text));

                        // The dialog cannot be cancelled, so it only closes through OK, handled by
                        // ConfirmClickListener with the fragment and activity.
                        builder.setCancelable(false);
                        ConfirmClickListener listener = new ConfirmClickListener(fragment, activity2);

                        builder.setPositiveButton(activity2.getText(android.R.string.ok), listener);

                        builder.create().show();
                    }

                }
                return;
        }
    }
}
