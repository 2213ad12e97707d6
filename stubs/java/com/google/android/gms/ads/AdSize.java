// A stand-in for Google Mobile Ads' AdSize (not served), written from its callers
// (StickerEditorFragment).
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {
    /** Width and height in dp. */
    public final int width, height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width, 50);
    }
}
