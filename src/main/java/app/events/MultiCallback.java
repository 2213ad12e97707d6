package app.events;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

/**
 * Kind 11: the failure listener of MixedActionRunner's consent info update. A failed update changes
 * nothing; the consent status stays as it was.
 */
public final class MultiCallback implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final int kind;

    public MultiCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
    }
}
