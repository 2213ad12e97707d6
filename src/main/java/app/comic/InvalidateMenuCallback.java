/*
 * Tutorial completion callback for StickerImageLoader. Every kind sets the owner's showSaveItem
 * flag and asks the owner's activity to rebuild its options menu. The rebuild is skipped when the
 * owner is not attached.
 */
package app.comic;

import android.app.Activity;

import app.tutorial.TutorialCallback;

/**
 * Unified lambda replacement for multiple TutorialCallback instances on the StickerImageLoader class.
 */
public final class InvalidateMenuCallback implements TutorialCallback {

    /**
     * ScheduledAction passes 0 or 1, and both values run identical steps.
     */
    public final int kind;
    public final StickerImageLoader loader;

    public InvalidateMenuCallback(StickerImageLoader loader, int kind) {
        this.kind = kind;
        this.loader = loader;
    }

    @Override
    public final void onFinished() {
        switch (kind) {
            case 0:
                loader.owner.showSaveItem = true;
                // A null activity here means the owner fragment is detached, so only the flag is
                // set.
                Activity activity1 = loader.owner.getActivity();
                if (activity1 != null) {
                    activity1.invalidateOptionsMenu();
                }
                break;
            default:
                loader.owner.showSaveItem = true;
                Activity activity2 = loader.owner.getActivity();
                if (activity2 != null) {
                    activity2.invalidateOptionsMenu();
                }
                break;
        }
    }
}
