// A stand-in for the byox DrawView's scale gesture listener (not served), written from its caller
// (StickerEditorFragment). It served the view's zoom only; the editor keeps the zoom off
// (zoomEnabled = false), so it does nothing.
package com.byox.drawview.views;

import android.view.ScaleGestureDetector;

public class ScaleGestureListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final DrawView view;

    public ScaleGestureListener(DrawView view) {
        this.view = view;
    }
}
