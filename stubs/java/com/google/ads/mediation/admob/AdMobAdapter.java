// A stand-in for Google Mobile Ads' AdMob adapter class (not served), written from its callers
// (StickerEditorFragment names it as the key of the request's network extras).
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
