// A stand-in for the byox DrawView's layout listener (not served), written from its caller
// (StickerEditorFragment, kind 1). It set up the view's zoom region after the first layout; the
// editor keeps the zoom off (f1.e_2.C = false), so it only removes itself.
package Y0;

import android.view.ViewTreeObserver;

public class f_2 implements ViewTreeObserver.OnGlobalLayoutListener {
    public final f1.e_2 view;
    public final int kind;

    public f_2(f1.e_2 view, int kind) {
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
