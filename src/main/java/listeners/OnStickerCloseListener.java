package listeners;

import app.controls.StickerView;

/**
 * Told after a sticker's delete button removed its view.
 */
public interface OnStickerCloseListener {
    void onClose(StickerView view);
}
