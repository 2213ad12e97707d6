package app.menu;

import android.view.Menu;

import androidx.fragment.app.FragmentActivity;

import app.comic.StickerEditorFragment;
import app.tasks.ActionRunnable;

/**
 * Posted once the editor's menu is built: the image-menu tutorial points at a toolbar item, so it
 * can only start when the item views exist.
 */
public final class MenuTask implements Runnable {
    public final StickerEditorFragment editor;

    public MenuTask(StickerEditorFragment editor, Menu menu, int kind, boolean unused) {
        this.editor = editor;
    }

    @Override
    public final void run() {
        FragmentActivity activity = editor.getActivity();
        if (activity != null) {
            new ActionRunnable(11, this, activity).run();
        }
    }
}
