// A stand-in for Google Mobile Ads' OnInitializationCompleteListener (not served), written from
// its callers (app.picker.AdsInitListener, MainActivity).
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
