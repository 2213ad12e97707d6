/*
 * One-shot global-layout listener. After the next layout pass, it animates the editor's zoom
 * engine to the pan (−startX + 16dp, −startY + 16dp).
 */
package app.comic;

import android.content.Context;
import android.view.ViewTreeObserver;

import app.fileio.ComicFileUtils;

import com.otaliastudios.zoom.ZoomEngine;

public final class ZoomAnimationLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final StickerEditorFragment owner;
    public final ViewTreeObserver viewTreeObserver;
    public final float startX;
    public final float startY;

    public ZoomAnimationLayoutListener(StickerEditorFragment owner, ViewTreeObserver viewTreeObserver,
                                       float startX, float startY) {
        this.owner = owner;
        this.viewTreeObserver = viewTreeObserver;
        this.startX = startX;
        this.startY = startY;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        // The listener is removed first so it runs only once. The observer passed in must be the
        // one it was registered on and must still be alive, because removing from an observer that
        // is no longer alive throws.
        this.viewTreeObserver.removeOnGlobalLayoutListener(this);
        StickerEditorFragment owner = this.owner;
        Context context = owner.getContext();
        // If the fragment is detached by the time layout happens, no pan takes place.
        if (context != null) {
            float padding = ComicFileUtils.dpToPx(context, 16);
            ZoomEngine engine = owner.zoomLayout.getEngine();
            // If 16dp is 32px and startX is 500px, then panX = −500 + 32 = −468.
            float panX = -this.startX + padding;
            float panY = -this.startY + padding;
            // The zoom level does not change; only the pan is animated.
            engine.panTo(panX, panY, true);
        }
    }
}
