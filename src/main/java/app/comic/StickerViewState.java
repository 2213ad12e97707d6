/*
 * Mutable holder with no behaviour: a progress dialog, two bitmaps, a weak reference, a position
 * and margin layout params.
 */
package app.comic;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import app.dialog.PromptDialog;

public final class StickerViewState {
    public PromptDialog progressDialog;
    public Bitmap cachedBitmap;
    public WeakReference reference;
    public Bitmap bitmap;
    public int posX;
    public int posY;
    public ViewGroup.MarginLayoutParams layoutParams;
}
