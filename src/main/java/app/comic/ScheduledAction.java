package app.comic;

import app.controls.ImageStickerView;

/**
 * Unified lambda replacement for multiple Runnable instances on the StickerImageLoader class.
 */
public final class ScheduledAction implements Runnable {

    /**
     * Both kinds show the image tutorial for the sticker at the current zoom. They differ only in
     * the kind of callback passed on.
     */
    public final int kind;
    public final StickerImageLoader holder;
    public final ImageStickerView callback;

    public ScheduledAction(StickerImageLoader holder, ImageStickerView callback, int kind) {
        this.kind = kind;
        this.holder = holder;
        this.callback = callback;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // The tutorial runs only when tutorial state exists and is not complete; otherwise
                // nothing happens.
                if (holder.owner.tutorialState != null &&
                        !holder.owner.tutorialState.isTutorialComplete()) {
                    holder.owner.tutorialState.showImageTutorial(
                            callback,
                            holder.owner.getZoomScale(),
                            new InvalidateMenuCallback(holder, 1)
                    );
                }
                break;
            default:
                if (holder.owner.tutorialState != null &&
                        !holder.owner.tutorialState.isTutorialComplete()) {
                    holder.owner.tutorialState.showImageTutorial(
                            callback,
                            holder.owner.getZoomScale(),
                            new InvalidateMenuCallback(holder, 0)
                    );
                }
                break;
        }
    }
}
