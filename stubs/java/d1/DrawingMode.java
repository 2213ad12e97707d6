// A stand-in for the byox DrawView's drawing mode (not served), written from its callers
// (StickerEditorFragment, EditorClickListener).
package d1;

public enum DrawingMode {
    DRAW, ERASER
}
