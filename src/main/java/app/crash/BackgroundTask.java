package app.crash;

import app.collections.EmptyItems;
import app.config.ReporterConfig;
import app.emoji.EmojiLoader;
import app.lazy.LazyValue;
import app.reportdata.ReportData;
import app.reporting.Reporting;
import app.runtime.Checks;
import app.sender.ReportSenderTask;
import app.support.ConfigFactory;
import app.support.DimensionUtil;
import app.util.Helpers;

import app.tasks.ActionRunnable;
import app.tasks.StickerHolder;

import app.picker.ToastRunnable;

import app.comic.ConfirmClickListener;
import app.comic.StickerCategoriesFragment;

import app.fileio.ComicFileUtils;

import app.dialogs.AlertDialogBuilder;
import app.alert.AlertParams;

import app.selection.SelectionPanel;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import androidx.emoji2.text.l_2;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.Q_2;

import com.google.android.gms.location.n_2;

import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.models.ComicCreatorModel;

import org.acra.ErrorReporter;
import org.acra.ReportField;
import org.acra.data.StringFormat;
import org.acra.sender.LegacySenderService;
import org.json.JSONException;

/**
 * Runs one of several background jobs chosen by taskId. The meaning of target, data and extra
 * depends on the case. Values outside 0..7 take the default branch.
 */
public final class BackgroundTask implements Runnable {

    public final int taskId;

    public final Object target;

    public final Object data;

    public final Object extra;

    public BackgroundTask(Object target, Object data, Object extra, int taskId) {
        this.taskId = taskId;
        this.target = target;
        this.data = data;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (this.taskId) {
            case 0:
                // Adds the user's comment and e-mail to the stored report, then hands the report file on
                ReportDialogHelper helper = (ReportDialogHelper) this.target;

                Checks.checkNotNull(helper, "this$0");
                File reportFile = (File) helper.reportFile;

                try {
                    // loading and writing the report may throw IOException without declaring it
                    if (false) {
                        throw (IOException) null;
                    }
                    ErrorReporter errorReporter = Reporting.errorReporter;
                    ReportField reportField = ReportField.USER_COMMENT;

                    final ReportData loadedReport = (ReportData) ((LazyValue) helper.reportData).getValue();
                    final ReportData report = loadedReport;

                    String userComment = (String) this.data;
                    // A null comment or e-mail is stored as an empty string, so both fields are
                    // always present.
                    final String comment = userComment == null ? "" : userComment;
                    report.put(reportField, comment);

                    ReportField reportField2 = ReportField.USER_EMAIL;

                    String userMaybeEmail = (String) this.extra;
                    final String maybeEmail = userMaybeEmail == null ? "" : userMaybeEmail;
                    report.put(reportField2, maybeEmail);

                    Checks.checkNotNull(reportFile, "file");
                    String content;
                    try {
                        // Formatting errors of any other type become JSONException, so every
                        // failure ends in the warning below.
                        content = StringFormat.JSON.toFormattedString(report, EmptyItems.INSTANCE, "", "", false);
                    } catch (JSONException formatError) {
                        throw formatError;
                    } catch (Exception formatError) {
                        throw new JSONException(formatError.getMessage());
                    }
                    Helpers.writeText(reportFile, content);

                } catch (IOException ioError) {
                    ErrorReporter errorReporter = Reporting.errorReporter;
                    Helpers.logWarning("User comment not added: ", ioError);

                } catch (JSONException jsonError) {
                    ErrorReporter errorReporter = Reporting.errorReporter;
                    Helpers.logWarning("User comment not added: ", jsonError);

                }

                // This runs even when the comment could not be added, so the report file is still
                // handed on.
                StickerHolder imageFile = new StickerHolder((Context) helper.context, (ReporterConfig) helper.config);
                imageFile.processReportFile(reportFile);
                return;
            case 1:
                // Sends the reports passed in the intent's extras, then stops the service
                int senderServiceField = LegacySenderService.m;
                LegacySenderService service = (LegacySenderService) this.target;
                Checks.checkNotNull(service, "this$0");

                Intent intent = (Intent) this.extra;
                Checks.checkNotNull(intent, "$intent");

                ReporterConfig config = (ReporterConfig) this.data;
                ReportSenderTask senderTask = new ReportSenderTask(service, config, 6);

                Bundle extras = (Bundle) intent.getExtras();
                Bundle bundle = extras;

                // An intent without extras sends an empty bundle rather than null.
                if (extras == null) {
                    bundle = new Bundle();
                }
                senderTask.sendReports(bundle, false);
                // The service stops only after sendReports returns.
                service.stopSelf();
                return;

            case 2:
                EmojiLoader emojiLoader = (EmojiLoader) this.target;
                DimensionUtil executorEmojiCompatInitializationListener = (DimensionUtil) this.data;

                ThreadPoolExecutor executor = (ThreadPoolExecutor) this.extra;

                // Fails with NullPointerException here if emojiLoader is null, before any loading
                // starts.
                emojiLoader.getClass();
                try {

                    androidx.emoji2.text.g emojiConfig = ConfigFactory.createEmojiConfig(emojiLoader.context);

                    // A missing config is reported through the failure path below, like any other
                    // error.
                    if (emojiConfig == null)
                        throw new RuntimeException("EmojiCompat font provider not available on this device.");

                    androidx.emoji2.text.j_2 metadataLoader = (androidx.emoji2.text.j_2) emojiConfig.b;
                    androidx.emoji2.text.q_2 fontLoader = (androidx.emoji2.text.q_2) metadataLoader;
                    synchronized (fontLoader.p) {
                        fontLoader.r = executor;
                    }
                    ((androidx.emoji2.text.j_2) emojiConfig.b).b(new l_2(executorEmojiCompatInitializationListener, executor));

                } catch (Throwable throwable) {
                    // On any failure the listener is told and the executor is shut down, so it
                    // accepts no further tasks.
                    executorEmojiCompatInitializationListener.onFailed(throwable);
                    executor.shutdown();
                }
                    return;

            case 3:
                    final MainActivity mainActivity = (MainActivity) this.target;

                    final ComicCreatorModel viewModel = mainActivity.viewModel;
                    final WeakReference<Context> mainActivityRef2 = new WeakReference<>((Context) mainActivity);

                    // The format version is set before saving, so the stored file records the
                    // current version.
                    viewModel.setFormatVersion(ComicCreatorModel.CURRENT_FORMAT_VERSION);
                    Context mainActivityRef = (Context) mainActivityRef2.get();
                    // If the context is gone, the save counts as failed.
                    boolean succesfull = (mainActivityRef == null)
                            ? false
                            : (boolean) ComicFileUtils.saveModelToStorage((Context) mainActivityRef2.get(), (String) this.data, viewModel);

                    ToastRunnable toast = new ToastRunnable(mainActivity, succesfull, 0);
                    Handler handler = (Handler) this.extra;
                    // The result toast is posted to the handler instead of being shown from this
                    // thread.
                    handler.post(toast);

                    return;

            case 4:
                    MainActivity mainActivity2 = (MainActivity) this.target;

                    // The old backup is replaced only after the temporary save succeeds.
                    // File.renameTo does not always overwrite an existing file, so the old one is
                    // deleted first.
                    if (ComicFileUtils.saveModelToStorage((Context) mainActivity2, "Backup-Temp", mainActivity2.viewModel)) {
                        File file2 = (File) this.data;
                        if (file2.exists()) file2.delete();
                        File file3 = (File) this.extra;
                        file3.renameTo(file2);
                    }
                    return;
            case 5:
                // Waits for the resume latch, if any, before posting the model to the handler
                MainActivity mainActivity4 = (MainActivity) this.target;

                CountDownLatch resumeLatch = MainActivity.resumeLatch;

                // With no latch the task does not wait. An interrupted wait only prints the trace,
                // and the model is still posted.
                if (resumeLatch != null) {
                    try {
                        resumeLatch.await();
                    } catch (InterruptedException e3) {
                        e3.printStackTrace();
                    }
                }
                ComicCreatorModel comic = (ComicCreatorModel) this.extra;
                ActionRunnable saveRunnable = new ActionRunnable(6, mainActivity4, comic);
                Handler loadHandler = (Handler) this.data;
                loadHandler.post((Runnable) saveRunnable);
                return;
            case 6:

                StickerHolder holder = (StickerHolder) this.data;

                final MainActivity mainActivity3 = (MainActivity) this.target;
                final ComicCreatorModel modelComic = mainActivity3.viewModel;

                Reference<Context> appContext = new WeakReference<>(mainActivity3);
                modelComic.setFormatVersion(ComicCreatorModel.CURRENT_FORMAT_VERSION);

                Context comicContext = (Context) appContext.get();

                boolean saved;
                if (comicContext == null) {
                    saved = false;

                } else {
                    try {
                        // writing to the uri may throw IOException without declaring it
                        if (false) {
                            throw (IOException) null;
                        }
                        // If the write fails, the holder is notified, the error is reported, and
                        // the toast shows failure.
                        ComicFileUtils.writeModelToUri(comicContext, (Uri) holder.uri, modelComic);
                        saved = true;

                    } catch (IOException writeError) {
                        holder.onSaveFailed();
                        Reporting.errorReporter.a(writeError);

                        saved = false;
                    }
                }
                ToastRunnable toast2 = new ToastRunnable(mainActivity3, saved, 1);
                Handler toastHandler = (Handler) this.extra;
                toastHandler.post(toast2);
                return;
            case 7:
                // Waits for the resume latch, if any, before posting the selection panel to the handler
                final MainActivity mainActivity5 = (MainActivity)this.target;
                CountDownLatch panelLatch = MainActivity.resumeLatch;
                // With no latch the task does not wait. An interrupted wait only prints the trace,
                // and the panel is still posted.
                if (panelLatch != null) {
                    try {
                        panelLatch.await();
                    } catch (InterruptedException e3) {
                        e3.printStackTrace();
                    }
                }
                ActionRunnable action = new ActionRunnable(
                        5, mainActivity5, (SelectionPanel) this.extra);

                Handler panelHandler = (Handler) this.data;
                panelHandler.post((Runnable) action);
                return;
            default:
                final StickerCategoriesFragment fragment = (StickerCategoriesFragment) ((n_2) this.target).n;

                FragmentActivity activity = fragment.getActivity();
                FragmentActivity activity2 = (FragmentActivity) this.extra;
                FragmentActivity hostActivity = activity;

                // Nothing happens once the fragment is no longer attached to an activity.
                if (null != hostActivity) {
                    Context activityContext = (Context) activity;
                    // When a network is available, the IOException message is shown. When it is
                    // not, a blocking alert is shown instead.
                    if (ComicFileUtils.isNetworkAvailable(activityContext)) {

                        Context context = (Context) activity;

                        Toast.makeText(context, context.getString(2131886200) + ": " + ((IOException) this.data).getLocalizedMessage(), Toast.LENGTH_LONG).show();

                        // This runs only while the fragment is marked visible.
                        if (fragment.visible) {
                            FragmentManager fragmentManager = activity2.getSupportFragmentManager();
                            fragmentManager.v(new Q_2(fragmentManager, -1, 0), false);
                        }
                    } else {
                        AlertDialogBuilder builder = new AlertDialogBuilder(activity2);

                        AlertParams params = (AlertParams) builder.params;

                        params.title = params.context.getText(2131886196);
                        params.message = params.context.getText(2131886197);

                        // The alert cannot be cancelled, so it closes only through OK, which runs
                        // ConfirmClickListener.
                        params.cancelable = false;
                        ConfirmClickListener listener = new ConfirmClickListener(fragment, activity2);

                        params.positiveButtonText = params.context.getText(android.R.string.ok);
                        params.positiveButtonListener = listener;

                        builder.create().show();
                    }

                }
                return;
        }
    }
}
