/*
 * Runs deferred editor work selected by kind. Kinds 0, 1, 2, 4 and 5 send a saveBackupWork action
 * to the host activity, and kinds 3 and 6 clear the editor's isLoading flag. The default path
 * shows the text size tutorial on the tutorial overlay. EditorCallback kind 4 posts kind 7, which
 * reaches that default path. The tutorial's completion callback is EditorCallback kind 7, whose
 * default onFinished branch restores the ad, hides the overlay and enables the share item.
 */
package app.comic;

import android.os.Bundle;
import android.view.View;

import app.transition.TransitionQueue;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.MainActivity;
import app.tutorial.TutorialManager;

/**
 * Unified lambda replacement for multiple Runnable instances on the StickerEditorFragment class.
 */
public final class EditorTask implements Runnable {

    public final StickerEditorFragment editor;
    /**
     * Kinds 0, 1, 2, 4 and 5 request a backup save. Kinds 3 and 6 clear isLoading. Any other kind,
     * such as 7, runs the text size tutorial.
     */
    public final int kind;

    public EditorTask(StickerEditorFragment editor, int kind) {
        this.kind = kind;
        this.editor = editor;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                // handleAction dispatches on the action key; listener is only non-null between
                // InteractionFragment's onAttach and onDetach and must be a MainActivity.
                Bundle bundle = new Bundle();
                bundle.putString("action", "saveBackupWork");
                ((MainActivity) editor.listener).handleAction(editor, bundle);
                break;
            }
            case 1: {
                Bundle bundle = new Bundle();
                bundle.putString("action", "saveBackupWork");
                ((MainActivity) editor.listener).handleAction(editor, bundle);
                break;
            }
            case 2: {
                Bundle bundle = new Bundle();
                bundle.putString("action", "saveBackupWork");
                ((MainActivity) editor.listener).handleAction(editor, bundle);
                break;
            }
            case 3:
                editor.isLoading = false;
                break;
            case 4: {
                Bundle bundle = new Bundle();
                bundle.putString("action", "saveBackupWork");
                ((MainActivity) editor.listener).handleAction(editor, bundle);
                break;
            }
            case 5: {
                Bundle bundle = new Bundle();
                bundle.putString("action", "saveBackupWork");
                ((MainActivity) editor.listener).handleAction(editor, bundle);
                break;
            }
            case 6:
                editor.isLoading = false;
                break;
            default: {
                // Show the text size tutorial on the overlay if it is still pending.
                TutorialManager tutorial = editor.tutorialManager;
                View overlay = editor.tutorialOverlay;
                // Kind 7 takes EditorCallback's default onFinished branch once the tutorial ends.
                EditorCallback callback = new EditorCallback(editor, 7);
                TransitionQueue sequence = tutorial.sequence;
                // The tutorial is skipped if there is no sequence, its tag is no longer enabled,
                // or the overlay is gone.
                if (sequence != null && tutorial.isTutorialEnabled("playTextSizeTutorialTag") && overlay != null) {
                    sequence.setItems(tutorial.buildViewTarget(overlay, R.string.tutorial_text_size_title, R.string.tutorial_text_size_desc,
                            "playTextSizeTutorialTag", callback));
                    // fullscreen is copied from the manager's enabled flag before show, so the
                    // sequence uses the current setting.
                    sequence.fullscreen = tutorial.enabled;
                    sequence.show();
                }
                break;
            }
        }
    }
}
