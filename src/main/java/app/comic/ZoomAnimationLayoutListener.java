package app.comic;

import android.content.Context;
import android.view.ViewTreeObserver;

import app.fileio.ComicFileUtils;
import app.logging.ListenerFactory;
import app.zoom.ZoomAnimationRunnable;
import app.zoom.ZoomEngine;

/**
 * One-shot layout listener. Once layout is done, it animates the pan so the point (startX, startY)
 * lands 16dp inside the top-left corner.
 */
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
        // Removed first so the listener runs only once. This must be the observer it was
        // registered on.
        this.viewTreeObserver.removeOnGlobalLayoutListener(this);
        StickerEditorFragment owner = this.owner;
        Context context = owner.getContext();
        if (context != null) {
            float padding = ComicFileUtils.dpToPx(context, 16);
            ZoomEngine engine = owner.zoomLayout.getEngine();
            // Example: startX 500px with 32px of padding gives a pan of -468px.
            float panX = -this.startX + padding;
            float panY = -this.startY + padding;
            // The difference from the current pan, where the current pan is contentRect offset
            // divided by the real zoom. Adding it back gives endX equal to panX.
            float deltaX = panX - engine.contentRect.left / engine.getRealZoom();
            float deltaY = panY - engine.contentRect.top / engine.getRealZoom();
            if (engine.initialized) {
                float zoom = engine.zoom;
                float endX = engine.contentRect.left / engine.getRealZoom() + deltaX;
                float endY = engine.contentRect.top / engine.getRealZoom() + deltaY;
                // The zoom level does not change; it is only clamped.
                float endZoom = engine.clampZoom(zoom, false);
                // The animation starts only if the engine accepts state 3.
                if (engine.setState(3)) {
                    engine.clearAnimation = false;
                    long time = System.currentTimeMillis();
                    float startZoom = engine.zoom;
                    float startX = engine.contentRect.left / engine.getRealZoom();
                    float startY = engine.contentRect.top / engine.getRealZoom();
                    Object[] args =
                        new Object[]{"animateZoomAndAbsolutePan:", "starting.", "startX:", startX,
                                     "endX:", endX, "startY:", startY, "endY:", endY};
                    ListenerFactory.log(1, args);
                    ListenerFactory
                        .log(1, "animateZoomAndAbsolutePan:", "starting.", "startZoom:", startZoom, "endZoom:",
                             endZoom);
                    ZoomAnimationRunnable runnable =
                        new ZoomAnimationRunnable(engine, time, startZoom, endZoom, startX, endX, startY, endY);
                    engine.container.post(runnable);
                }
            }
        }
    }
}
