// A stand-in for the UMP consent SDK's ConsentInformation (not served), written from its callers
// (MainActivity, StickerEditorFragment, MixedActionRunner, ActivityCallback, DrawerToggle). No
// consent is needed (NOT_REQUIRED) unless status is set otherwise; an update is logged and
// succeeds at once.
package com.google.android.ump;

import android.app.Activity;
import android.util.Log;

public final class ConsentInformation {

    public @interface ConsentStatus {
        int UNKNOWN = 0;
        int NOT_REQUIRED = 1;
        int REQUIRED = 2;
        int OBTAINED = 3;
    }

    public interface OnConsentInfoUpdateSuccessListener {
        void onConsentInfoUpdateSuccess();
    }

    public interface OnConsentInfoUpdateFailureListener {
        void onConsentInfoUpdateFailure(FormError formError);
    }

    public int status = ConsentStatus.NOT_REQUIRED;

    public int getConsentStatus() {
        return status;
    }

    public boolean canRequestAds() {
        return status == ConsentStatus.NOT_REQUIRED || status == ConsentStatus.OBTAINED;
    }

    public void requestConsentInfoUpdate(Activity activity, ConsentRequestParameters params,
            OnConsentInfoUpdateSuccessListener onSuccess, OnConsentInfoUpdateFailureListener onFailure) {
        Log.v("UserMessagingPlatform", "Consent information updated.");
        onSuccess.onConsentInfoUpdateSuccess();
    }
}
