// A stand-in for the byox DrawView's paint (not served), written from its callers
// (StickerEditorFragment, f1.e_2).
package e1;

import android.graphics.Paint;

public class a_2 extends Paint {
}
