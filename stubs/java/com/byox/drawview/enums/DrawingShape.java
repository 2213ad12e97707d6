// A stand-in for the byox DrawView's drawing tool (not served), written from its callers
// (StickerEditorFragment, EditorClickListener).
package com.byox.drawview.enums;

public enum DrawingShape {
    PEN, LINE, ARROW, RECTANGLE, CIRCLELLIPSE
}
