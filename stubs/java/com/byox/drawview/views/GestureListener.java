// A stand-in for the byox DrawView's gesture listener (not served), written from its caller
// (StickerEditorFragment, kind 2). It served the view's zoom only; the editor keeps the zoom off
// (zoomEnabled = false), so it does nothing.
package com.byox.drawview.views;

import android.view.GestureDetector;

public class GestureListener extends GestureDetector.SimpleOnGestureListener {
    public final DrawView view;
    public final int kind;

    public GestureListener(DrawView view, int kind) {
        this.view = view;
        this.kind = kind;
    }
}
