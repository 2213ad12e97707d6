// A stand-in for the byox DrawView's layout listener (not served), written from its caller
// (StickerEditorFragment, kind 1). It set up the view's zoom region after the first layout; the
// editor keeps the zoom off (zoomEnabled = false), so it only removes itself.
package com.byox.drawview.views;

import android.view.ViewTreeObserver;

public class ZoomRegionLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final DrawView view;
    public final int kind;

    public ZoomRegionLayoutListener(DrawView view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
