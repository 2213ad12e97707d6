package app.comic;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

import app.dialog.PromptDialog;

/**
 * Plain mutable holder with public fields and no behaviour of its own.
 */
public final class StickerViewState {
    public PromptDialog request;
    public Bitmap cachedBitmap;
    public WeakReference reference;
    public Bitmap bitmap;
    public int width;
    public int height;
    public ViewGroup.MarginLayoutParams layoutParams;
}
