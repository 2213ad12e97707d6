// A stand-in for the byox DrawView's drawing mode (not served), written from its callers
// (StickerEditorFragment, EditorClickListener).
package com.byox.drawview.enums;

public enum DrawingMode {
    DRAW, ERASER
}
