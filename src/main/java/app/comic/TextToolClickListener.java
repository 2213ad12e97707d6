package app.comic;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.FragmentActivity;

import actions.DismissAction;
import app.controls.TextStickerView;
import app.transition.OverlayView;
import app.transition.TransitionQueue;
import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.models.StickerText;

/**
 * Unified lambda replacement for multiple View.OnClickListener instances on the editor class.
 */
public final class TextToolClickListener implements View.OnClickListener {

    /**
     * Kinds 0 and 1 expect the editor and an activity and open the text or text background color
     * picker. Any other kind expects an OverlayView and a DismissAction.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public TextToolClickListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                InteractionFragment interactionHost = (StickerEditorFragment) target;
                FragmentActivity activity = (FragmentActivity) extra;
                // Nothing opens unless some view in the activity has focus.
                if (activity != null) {
                    View focused = activity.getCurrentFocus();
                    if (focused != null) {
                        // Get the parent and check if it is a text sticker.
                        ViewParent parent = focused.getParent();
                        // The sticker is flagged only when the focused field sits directly in a
                        // TextStickerView tagged with a StickerText. The picker opens either way.
                        if (parent instanceof TextStickerView) {
                            // Set focused state on the sticker.
                            Object contentTag = ((TextStickerView) parent).getTag();
                            if (contentTag != null && contentTag instanceof StickerText) {
                                ((StickerText) contentTag).setFocused(true);
                            }
                        }
                        // Define our intention as a text action.
                        Bundle params = new Bundle();
                        // The host must be MainActivity and still attached.
                        params.putString("action", "openTextColorPicker");

                        // Ask the host to open the picker.
                        ((MainActivity) interactionHost.listener).handleAction(interactionHost, params);
                    }
                }
                break;
            case 1:
                InteractionFragment interactionHost1 = (StickerEditorFragment) target;
                FragmentActivity activity1 = (FragmentActivity) extra;
                if (activity1 != null) {
                    View focused = activity1.getCurrentFocus();
                    if (focused != null) {
                        // Get the parent and check if it is a text sticker.
                        ViewParent parent = focused.getParent();
                        if (parent instanceof TextStickerView) {
                            // Set focused state on the sticker.
                            Object contentTag = ((TextStickerView) parent).getTag();
                            if (contentTag != null && contentTag instanceof StickerText) {
                                ((StickerText) contentTag).setFocused(true);
                            }
                        }
                        // Define our intention as a text action.
                        Bundle params = new Bundle();
                        params.putString("action", "openTextBackgroundColorPicker");
                        // Ask the host to open the picker.
                        ((MainActivity) interactionHost1.listener).handleAction(interactionHost1, params);
                    }
                }
                break;
            default:
                OverlayView overlay = (OverlayView) target;
                ValueAnimator animator = overlay.animator;
                // Taps do nothing while the overlay's animation is running, or when there is none.
                if (animator != null && !animator.isRunning()) {
                    // The animator must produce Float values; this cast unboxes and fails on any
                    // other type.
                    float value = (float) animator.getAnimatedValue();
                    // Dismiss only once the overlay animation has progressed.
                    if (value > 0f) {
                        DismissAction action = (DismissAction) extra;
                        if (action != null) {
                            TransitionQueue sequence = action.sequence;
                            // Only a cancelable sequence exits on tap; others stay until finished.
                            if (sequence.cancelable) {
                                sequence.playExit();
                            }
                        }
                    }
                }
                break;
        }
    }
}
