// A stand-in for the byox DrawView's scale gesture listener (not served), written from its caller
// (StickerEditorFragment). It served the view's zoom only; the editor keeps the zoom off
// (e_2.C = false), so it does nothing.
package f1;

import android.view.ScaleGestureDetector;

public class d_2 extends ScaleGestureDetector.SimpleOnScaleGestureListener {
    public final e_2 view;

    public d_2(e_2 view) {
        this.view = view;
    }
}
