/*
 * Runnable that builds a three-step highlight tutorial over the pencil, text and sticker buttons
 * and shows it through the editor's TutorialManager sequence. It reads the TutorialManager from
 * the StickerEditorFragment in editorHolder when run() is called, not at construction. The holder
 * can therefore be filled after this object is created, as long as that happens before it runs.
 */
package app.comic;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.events.MixedActionRunner;
import app.transition.TransitionQueue;
import app.tutorial.TutorialManager;
import app.util.ValueHolder;
import mobi.evvaren.rage.R;

/**
 * Shows the draw-tools tutorial as three highlighted targets: the row of drawing tools, the size
 * and colour row and the undo/redo row. All three share one tag and one finish action.
 */
public final class DrawToolsTutorialRunnable implements Runnable {
    public final ValueHolder editorHolder;
    public final View drawButton;
    public final View textButton;

    public final View stickerButton;

    public final FragmentActivity activity;

    public DrawToolsTutorialRunnable(ValueHolder editorHolder, View drawButton, View textButton,
                                     View stickerButton, FragmentActivity activity) {
        this.editorHolder = editorHolder;
        this.drawButton = drawButton;
        this.textButton = textButton;
        this.stickerButton = stickerButton;
        this.activity = activity;
    }

    @Override
    public final void run() {
        // editorHolder.value must hold the StickerEditorFragment.
        TutorialManager tutorialManager = ((StickerEditorFragment) editorHolder.value).tutorialManager;
        MixedActionRunner onFinish = new MixedActionRunner(this.activity, 7);
        TransitionQueue sequence = tutorialManager.sequence;
        // Nothing is shown if the manager has no sequence or if "playDrawToolsTutorialTag" is not
        // enabled.
        if (sequence != null && tutorialManager.isTutorialEnabled("playDrawToolsTutorialTag")) {
            View view = this.drawButton;
            // A null draw button skips the whole tutorial, not only its first step.
            if (view != null) {
                // The targets are handed over in the order pencil, text, sticker.
                sequence.setItems(
                        tutorialManager.buildRectTarget(view, R.string.tutorial_draw_pencil_title,
                                                        R.string.tutorial_draw_pencil_detail,
                                                        "playDrawToolsTutorialTag", onFinish),
                        tutorialManager.buildRectTarget(this.textButton, R.string.tutorial_draw_text_title,
                                                        R.string.tutorial_draw_text_detail,
                                                        "playDrawToolsTutorialTag", onFinish),
                        tutorialManager.buildRectTarget(this.stickerButton, R.string.tutorial_draw_sticker_title,
                                                        R.string.tutorial_draw_sticker_detail,
                                                        "playDrawToolsTutorialTag", onFinish));
                sequence.fullscreen = tutorialManager.enabled;
                sequence.show();
            }
        }
    }
}
