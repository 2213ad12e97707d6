/*
 * Runs when a UMP consent form is dismissed and starts ad initialization whether or not the form
 * failed. kind chooses how an error is reported: 0 shows a long toast, while any other value logs
 * the error code and message under the MainActivity tag.
 */
package app.picker;

import android.util.Log;
import android.widget.Toast;

import mobi.evvaren.rage.R;
import mobi.evvaren.rage.MainActivity;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import java.util.Objects;

public final class ResultCallback implements ConsentForm.OnConsentFormDismissedListener
{
    public final int kind;
    public final MainActivity activity;

    public ResultCallback(MainActivity activity, int kind)
    {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onConsentFormDismissed(FormError error)
    {
        MainActivity activity = this.activity;
        switch (kind)
        {
            default:
            {
                if (error != null)
                {
                    // requireNonNull throws NullPointerException on a null activity, so a missing
                    // activity fails here.
                    Objects.requireNonNull(activity);
                    Log.w("MainActivity", error.getErrorCode() + ": " + error.getMessage());
                }
                // initAds runs even after an error, so a failed consent form does not stop ad
                // setup.
                activity.initAds();
                break;
            }
            case 0:
            {
                if (error != null)
                {
                    Objects.requireNonNull(activity);
                    Toast.makeText(activity, R.string.consent_form_error, Toast.LENGTH_LONG).show();
                }
                // Same as the default branch apart from the toast; no break is needed because this
                // is the last case.
                activity.initAds();
            }
        }
    }
}
