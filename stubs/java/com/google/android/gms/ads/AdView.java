// A stand-in for Google Mobile Ads' AdView (not served), written from its callers
// (StickerEditorFragment). It shows nothing and loads nothing.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }
}
