package app.events;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;

import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.controls.StickerView;
import app.dialog.PromptListener;
import app.dialog.PromptDialog;
import app.comic.DrawToolsTutorialRunnable;
import app.comic.StickerEditorFragment;
import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.StickerDrawing;
import mobi.evvaren.rage.models.StickerImage;
import listeners.OnStickerCloseListener;
import app.crash.BackgroundTask;
import app.tutorial.TutorialCallback;
import app.util.ValueHolder;

/**
 * Each interface method reads target and payload as its own types, and some also depend on kind. A
 * caller must pair the kind and objects with the method that will be invoked, or a
 * ClassCastException follows.
 */
public final class MultiTaskAdapter implements PromptListener, OnStickerCloseListener, TutorialCallback {
    public final int kind;
    public final Object target;
    public final Object payload;

    public MultiTaskAdapter(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public void onAction(PromptDialog dialog) {
        MainActivity activity = (MainActivity) this.target;
        String newName = "Evvaren";
        if(dialog.input != null) {
            newName = dialog.input.getText().toString().trim();
        }

        String treeUri = (String) this.payload;

        DocumentFile tree = DocumentFile.fromTreeUri(activity,Uri.parse(treeUri));
        DocumentFile appFolder = tree.findFile(activity.appFolderName);
        // If the appFolderName entry is not found under the tree, no file is created and the
        // choose-folder dialog is shown.
        if (appFolder != null) {
            String fileName = newName + ".rage2";
            int copyNumber = 1;
            // Names are tried in order until createDocument returns a document: "name.rage2", then
            // "name (1).rage2", "name (2).rage2" and so on, while the failed name is taken. A
            // thrown exception counts the same as a null result.
            while (true) {
                Uri parentUri = appFolder.getUri();
                Context context = activity;
                DocumentFile createdFile = null;
                Uri created = null;
                try {
                    created = DocumentsContract.createDocument(context.getContentResolver(), parentUri, "application/octet-stream", fileName);
                } catch (Exception e) {
                    // creation failed; the next attempt uses a numbered name
                }
                if (created != null) {
                    createdFile = DocumentFile.fromTreeUri(context, created);
                } else if (appFolder.findFile(fileName) == null) {
                    // A free name that cannot be created fails every name: the folder is asked for again.
                    break;
                }
                int next = copyNumber + 1;
                // The next candidate name is set before the result is checked, so it is computed
                // even when this attempt succeeded; it is then unused.
                fileName = newName + " (" + copyNumber + ").rage2";
                if(createdFile != null)  {
                    // The write runs on a new single-thread executor, shut down once the task is
                    // done. The task also receives a Handler on the main looper.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    Handler handler = new Handler(Looper.getMainLooper());
                    executor.execute(new BackgroundTask(activity, createdFile, handler, 6));
                    executor.shutdown();
                    // Returning here means the choose-folder dialog is shown only when the folder
                    // lookup or the creation failed.
                    return;
                }
                copyNumber = next;
            }
        }
        activity.showChooseFolderDialog();
    }

    @Override
    public void onClose(StickerView v) {
        switch(this.kind){
            case 2: {
                StickerEditorFragment stickerEditorRef = (StickerEditorFragment) this.target;
                stickerEditorRef.comicModel.getStickers().remove((StickerImage) this.payload);
                stickerEditorRef.zoomController.delegates.remove(v);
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
    public void onFinished() {
        ValueHolder editorHolder = (ValueHolder) this.target;
        StickerEditorFragment fragment = (StickerEditorFragment) editorHolder.value;
        View view = fragment.getView();
        if (view != null) {
            View drawModeView = view.findViewById(R.id.drawMode);
            View fillModeView = view.findViewById(R.id.fillMode);
            View transparentView = view.findViewById(R.id.transparent);
            View panel = fragment.drawPanel;

            if (panel != null) {
                // The panel is made visible first, and the tutorial is queued on it, so the
                // runnable runs after the visibility change has been handled.
                panel.setVisibility(View.VISIBLE);
                panel.post(new DrawToolsTutorialRunnable(editorHolder, drawModeView, fillModeView, transparentView, (FragmentActivity) this.payload));
            }
        }
    }
}
