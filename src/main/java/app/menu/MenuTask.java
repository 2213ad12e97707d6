package app.menu;

import android.view.Menu;

import androidx.fragment.app.FragmentActivity;

import app.comic.StickerEditorFragment;
import app.tasks.ActionRunnable;

import mobi.evvaren.rage.R;

/**
 * Posted once the editor's menu is built: the panel-menu tutorial (on the pages menu) and then the
 * image-menu tutorial point at toolbar items, so they can only start when the item views exist.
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
            if (editor.tutorialManager.isTutorialEnabled("playPanelMenuTutorialTag")) {
                editor.tutorialManager.showPanelMenuTutorial(activity.findViewById(R.id.leftMenu));
            } else {
                new ActionRunnable(11, this, activity).run();
            }
        }
    }
}
