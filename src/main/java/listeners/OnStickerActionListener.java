package listeners;

import app.controls.StickerView;

/**
 * Told when a drag or a scale/rotate gesture on a sticker ends.
 */
public interface OnStickerActionListener {
    void onAction(StickerView view);
}
