/*
 * Adapts one target object to three callbacks, with kind deciding what the target must be. Lock
 * changes go to a StickerText when kind is 5 and to a StickerDrawing otherwise, and a finished
 * tutorial refreshes a FragmentActivity's options menu. For a purchase list, both branches store
 * on MainActivity whether the list holds the remove-ads purchase. They reach the activity through
 * a PurchaseManager for kind 3 and through a MixedCallback otherwise.
 */
package app.events;

import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.PurchasesResponseListener;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import java.util.List;
import java.util.concurrent.CountDownLatch;

import app.picker.ActivityCallback;
import app.billing.PurchaseManager;
import app.tutorial.TutorialCallback;
import listeners.OnStickerLockedListener;
import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.models.StickerDrawing;
import mobi.evvaren.rage.models.StickerText;

public final class MixedActionRunner implements OnStickerLockedListener, TutorialCallback, PurchasesResponseListener {
    public final Object target;
    public final int kind;

    public MixedActionRunner(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onLocked(boolean locked) {
        switch(this.kind) {
            case 5: ((StickerText) this.target).setLocked(locked);
                break;
            // Every kind but 5 lands here, so the target must then be a StickerDrawing or the cast
            // throws ClassCastException.
            default:  ((StickerDrawing) this.target).setLocked(locked);
        }

    }

    @Override
    public void onFinished() {
        ((FragmentActivity) this.target).invalidateOptionsMenu();
    }

    public void onPermissionsResult(List p) {
        switch(this.kind){
            case 3: {
                PurchaseManager lto = (PurchaseManager) this.target;
                lto.getClass();
                CountDownLatch resumeLatch = MainActivity.resumeLatch;
                MainActivity mainaRef = (MainActivity) lto.activity;
                mainaRef.getClass();
                mainaRef.saveRemoveAdsFlag(MainActivity.hasRemoveAdsPurchase(p));
                break;
            }
            default: {
                MixedCallback callbackRef = (MixedCallback) this.target;
                callbackRef.getClass();
                CountDownLatch resumeLatch = MainActivity.resumeLatch;
                MainActivity mainRef = (MainActivity) callbackRef.target;
                mainRef.getClass();
                boolean removeAdsPurchased = MainActivity.hasRemoveAdsPurchase(p);
                mainRef.saveRemoveAdsFlag(removeAdsPurchased);
                // Consent is requested only when no remove-ads purchase is found and the tutorial
                // is complete; the ConsentInformation is assigned to the activity before the
                // update request starts.
                if(!removeAdsPurchased) {
                    ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
                    if(mainRef.tutorialHelper.isTutorialComplete()) {
                        (mainRef.consentInformation = UserMessagingPlatform.getConsentInformation(mainRef)).requestConsentInfoUpdate(mainRef, params, new ActivityCallback(mainRef, mainRef), new MultiCallback(11));
                    }
                }

            }
        }
    }
}
