package listeners;

import app.controls.StickerView;

/**
 * Told when a sticker's down button asks to put it behind the stickers it overlaps.
 */
public interface OnStickerDownListener {
    void onStickerAdded(StickerView view);
}
