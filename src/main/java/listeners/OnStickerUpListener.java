package listeners;

import app.controls.StickerView;

/**
 * Told when a sticker's up button asks to bring it in front of the stickers it overlaps.
 */
public interface OnStickerUpListener {
    void onStickerUpdated(StickerView view);
}
