// A stand-in for the UMP consent SDK's ConsentForm (not served), written from its callers
// (MainActivity, app.picker.ResultCallback): only its dismissal listener is used.
package com.google.android.ump;

public interface ConsentForm {

    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
