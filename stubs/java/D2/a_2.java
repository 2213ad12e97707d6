// A stand-in for the byox DrawView's gesture listener (not served), written from its caller
// (StickerEditorFragment, kind 2). It served the view's zoom only; the editor keeps the zoom off
// (f1.e_2.C = false), so it does nothing.
package D2;

import android.view.GestureDetector;

public class a_2 extends GestureDetector.SimpleOnGestureListener {
    public final f1.e_2 view;
    public final int kind;

    public a_2(f1.e_2 view, int kind) {
        this.view = view;
        this.kind = kind;
    }
}
