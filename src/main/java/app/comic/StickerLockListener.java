/*
 * Copies an image sticker view's lock toggle into its StickerImage model, so the locked state is
 * kept with the sticker data.
 */
package app.comic;

import listeners.OnStickerFlippedListener;
import listeners.OnStickerLockedListener;
import mobi.evvaren.rage.models.StickerImage;

/**
 * Synchronizes image sticker lock state into the backing model.
 */
public final class StickerLockListener implements OnStickerLockedListener, OnStickerFlippedListener {

    public final StickerImage image;

    public StickerLockListener(StickerImage image) {
        this.image = image;
    }

    @Override
    public void onLocked(boolean locked) {
        // The value is stored exactly as received.
        image.setLocked(locked);
    }
}
