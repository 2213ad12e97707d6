/*
 * Runnable that shows the image tutorial on the given sticker while the tutorial manager reports
 * it incomplete. It uses the owner's current zoom scale and an InvalidateMenuCallback that
 * re-shows the save item when the tutorial finishes. Kind 0 passes callback kind 1 and other kinds
 * pass 0; the two callback kinds behave the same.
 */
package app.comic;

import app.controls.ImageStickerView;

/**
 * Shows the image tutorial for a sticker that StickerImageLoader has placed.
 */
public final class ScheduledAction implements Runnable {

    public final int kind;
    public final StickerImageLoader loader;
    public final ImageStickerView stickerView;

    public ScheduledAction(StickerImageLoader loader, ImageStickerView stickerView, int kind) {
        this.kind = kind;
        this.loader = loader;
        this.stickerView = stickerView;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Nothing happens when the owner has no tutorial manager or the tutorial is
                // already complete.
                if (loader.owner.tutorialManager != null &&
                        !loader.owner.tutorialManager.isTutorialComplete()) {
                    loader.owner.tutorialManager.showImageTutorial(
                            stickerView,
                            loader.owner.getZoomScale(),
                            new InvalidateMenuCallback(loader, 1)
                    );
                }
                break;
            default:
                if (loader.owner.tutorialManager != null &&
                        !loader.owner.tutorialManager.isTutorialComplete()) {
                    loader.owner.tutorialManager.showImageTutorial(
                            stickerView,
                            loader.owner.getZoomScale(),
                            new InvalidateMenuCallback(loader, 0)
                    );
                }
                break;
        }
    }
}
