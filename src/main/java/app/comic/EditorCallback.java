/*
 * Routes sticker and tutorial events from the editor's views back into StickerEditorFragment, with
 * kind choosing the branch. When a tutorial finishes, kind 4 shows the tutorial overlay and posts
 * EditorTask kind 7 to run the text size tutorial. Any other kind restores the ad, hides the
 * overlay and re-enables the share menu item. A sticker update brings the sticker forward among
 * the stickers that overlap it, and a sticker add pushes it backward. Both sticker paths then
 * refresh the sticker's arrows and redraw the container. All state lives on the editor; this
 * object only holds the two final fields set in the constructor.
 */
package app.comic;

import android.app.Activity;
import android.view.View;

import app.controls.StickerView;
import listeners.OnStickerDownListener;
import listeners.OnStickerUpListener;
import app.tutorial.TutorialCallback;

/**
 * Unified lambda replacement for multiple callback instances on the StickerEditorFragment class.
 */
public final class EditorCallback implements OnStickerUpListener, OnStickerDownListener, TutorialCallback {

    public final StickerEditorFragment editor;
    /**
     * Branch selector: only 4 changes what onFinished does, and every other value, including 7
     * from EditorTask, takes the default path; onStickerUpdated and onStickerAdded run the same
     * steps for every kind.
     */
    public final int kind;

    public EditorCallback(StickerEditorFragment editor, int kind) {
        this.kind = kind;
        this.editor = editor;
    }

    @Override
    public void onFinished() {
        switch (kind) {
            default:
                editor.setAdVisibility(View.VISIBLE);
                editor.tutorialOverlay.setVisibility(View.GONE);
                // The menu reads this flag when it is rebuilt; invalidateOptionsMenu requests that
                // rebuild and is skipped when getActivity returns null because the fragment is not
                // attached.
                editor.showShareItem = true;
                Activity activity = editor.getActivity();
                if (activity != null) {
                    activity.invalidateOptionsMenu();
                }
                break;
            case 4:
                // Both views must exist, otherwise nothing is shown and no tutorial task is
                // posted.
                if (editor.pageLayout != null && editor.tutorialOverlay != null) {
                    editor.tutorialOverlay.setVisibility(View.VISIBLE);
                    // Posting defers the tutorial to a later pass of the UI thread's message
                    // queue, after the overlay has been made visible, instead of running it inside
                    // this callback.
                    editor.tutorialOverlay.post(
                            new EditorTask(editor, 7)
                    );
                }
                break;
        }
    }

    @Override
    public void onStickerUpdated(StickerView view) {
        switch (kind) {
            case 0:
                // Null views are ignored; a non-null view is passed to moveStickerForward together
                // with the stickers found to overlap it.
                if (view != null) {
                    editor.moveStickerForward(editor.findOverlappingStickers(view), view);
                    editor.updateStickerArrows(view);
                    // Invalidated last so the container repaints once, after both the reordering
                    // and the arrow update.
                    editor.stickerContainer.invalidate();
                }
                break;
            case 2:
                if (view != null) {
                    editor.moveStickerForward(editor.findOverlappingStickers(view), view);
                    editor.updateStickerArrows(view);
                    editor.stickerContainer.invalidate();
                }
                break;
            default:
                if (view != null) {
                    editor.moveStickerForward(editor.findOverlappingStickers(view), view);
                    editor.updateStickerArrows(view);
                    editor.stickerContainer.invalidate();
                }
                break;
        }
    }

    @Override
    public void onStickerAdded(StickerView view) {
        switch (kind) {
            case 1:
                if (view != null) {
                    // Same steps as the update path, but the overlapping stickers go to
                    // moveStickerBackward instead.
                    editor.moveStickerBackward(editor.findOverlappingStickers(view), view);
                    editor.updateStickerArrows(view);
                    editor.stickerContainer.invalidate();
                }
                break;
            case 3:
                if (view != null) {
                    editor.moveStickerBackward(editor.findOverlappingStickers(view), view);
                    editor.updateStickerArrows(view);
                    editor.stickerContainer.invalidate();
                }
                break;
            default:
                if (view != null) {
                    editor.moveStickerBackward(editor.findOverlappingStickers(view), view);
                    editor.updateStickerArrows(view);
                    editor.stickerContainer.invalidate();
                }
                break;
        }
    }
}
