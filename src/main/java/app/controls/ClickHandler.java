/*
 * Dispatches a click on one of a sticker view's controls to the action chosen by kind: removing
 * the sticker, toggling its flip or lock state, or reporting it through the up or down listener.
 * Each branch works on the same stored StickerView and updates that view's fields before it calls
 * the matching listener, so the listeners see the new state.
 */
package app.controls;

import android.view.View;
import android.view.ViewGroup;

import app.comic.StickerLockListener;

import listeners.OnStickerCloseListener;
import listeners.OnStickerDownListener;
import listeners.OnStickerFlippedListener;
import listeners.OnStickerLockedListener;
import listeners.OnStickerUpListener;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final StickerView target;

    public ClickHandler(StickerView stickerView, int kind) {
        this.kind = kind;
        this.target = stickerView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                StickerView closedView = this.target;
                // A sticker without a parent is neither removed nor reported to the close
                // listener.
                if (closedView.getParent() != null) {
                    ((ViewGroup) closedView.getParent()).removeView(closedView);
                    OnStickerCloseListener onStickerCloseListener = closedView.onCloseListener;
                    if (onStickerCloseListener != null) {
                        onStickerCloseListener.onClose(closedView);
                        break;
                    }
                }
                break;
            case 1:
                StickerView flippedView = this.target;
                // When the sticker is hideable, scheduleAutoHide(true) runs before the toggle and
                // scheduleAutoHide(false) runs after it, bracketing the flip.
                if (flippedView.hideable) {
                    flippedView.scheduleAutoHide(true);
                }
                boolean flipped = !flippedView.flipped;
                flippedView.flipped = flipped;
                flippedView.setFlipped(flipped);
                if (flippedView.hideable) {
                    flippedView.scheduleAutoHide(false);
                }
                OnStickerFlippedListener onStickerFlippedListener = flippedView.onFlippedListener;
                if (onStickerFlippedListener != null) {
                    ((StickerLockListener) onStickerFlippedListener).image.setFlipped(flippedView.flipped);
                }
                flippedView.requestLayout();
                break;
            case 2:
                StickerView lockedView = this.target;
                // The controls are shown before the lock toggles, and the listener receives the
                // new locked value.
                lockedView.setControlsVisibility(true);
                boolean locked = !lockedView.locked;
                lockedView.locked = locked;
                lockedView.setLocked(locked);
                OnStickerLockedListener onStickerLockedListener = lockedView.onLockedListener;
                if (onStickerLockedListener != null) {
                    onStickerLockedListener.onLocked(lockedView.locked);
                    break;
                }
                break;
            case 3:
                StickerView raisedView = this.target;
                raisedView.setControlsVisibility(true);
                // Kind 3 reports through onStickerUpdated, while the default branch reports
                // through onStickerAdded.
                OnStickerUpListener onStickerUpListener = raisedView.onUpListener;
                if (onStickerUpListener != null) {
                    onStickerUpListener.onStickerUpdated(raisedView);
                    break;
                }
                break;
            // Every kind other than 0 to 3, including negative values, takes this branch.
            default:
                StickerView loweredView = this.target;
                loweredView.setControlsVisibility(true);
                OnStickerDownListener onStickerDownListener = loweredView.onDownListener;
                if (onStickerDownListener != null) {
                    onStickerDownListener.onStickerAdded(loweredView);
                    break;
                }
                break;
        }
    }
}
