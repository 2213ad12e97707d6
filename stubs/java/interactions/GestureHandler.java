// A stand-in for the sticker library's gesture listener of MenuHidingEditText (not served), written
// from its callers: TextStickerView and the MenuHidingEditText stand-in.
package interactions;

import android.view.GestureDetector;
import android.view.View;

/**
 * The gesture listener a MenuHidingEditText keeps for its view; it consumes no gesture.
 */
public final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
    public final View view;
    public final int kind;

    public GestureHandler(View view, int kind) {
        this.view = view;
        this.kind = kind;
    }
}
