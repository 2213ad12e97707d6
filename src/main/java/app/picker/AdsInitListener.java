/*
 * Callback for when the Google Mobile Ads SDK finishes initializing; it takes no action on the
 * status it receives.
 */
package app.picker;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class AdsInitListener implements OnInitializationCompleteListener
{

    @Override
    public final void onInitializationComplete(InitializationStatus status)
    {
        // The initialization status is not used.
    }
}
