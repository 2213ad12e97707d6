// A stand-in for Google Mobile Ads' MobileAds (not served), written from its callers
// (MainActivity). Initialising starts nothing, is logged and completes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        Log.v("MobileAds", "Mobile Ads initialized.");
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}
