// A stand-in for Google Mobile Ads' InitializationStatus (not served), written from its callers
// (app.picker.AdsInitListener, which reads nothing from it).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
