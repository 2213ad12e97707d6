package mobi.evvaren.rage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import app.comic.StickerEditorFragment;
import app.picker.ActivityCallback;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RemoveAdsTest.PlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class RemoveAdsTest {
  /** A device with Play services: the editor then makes its banner. */
  @Implements(GoogleApiAvailability.class)
  public static class PlayServices {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
      return ConnectionResult.SUCCESS;
    }
  }

  @Test
  public void billingIsUnavailableAndABoughtRemoveAdsHidesTheBannerForGood() throws Exception {
    MainActivity activity = start();
    // no store: the setup reports billing unavailable
    assertEquals(0, activity.setupLatch.getCount());
    assertTrue(ShadowLog.getLogsForTag("BillingClient").stream().anyMatch(l -> l.msg.equals("Billing service unavailable on device.")));
    StickerEditorFragment editor = (StickerEditorFragment) activity.mainFragment;
    assertEquals(View.VISIBLE, editor.adView.getVisibility());
    assertTrue(removeAdsOffered(activity));

    activity.handlePurchases(new b1.d_2(0, ""), Collections.singletonList(
        new Purchase("{\"productId\":\"remads\",\"purchaseState\":1,\"purchaseToken\":\"t\"}")));
    assertFalse(removeAdsOffered(activity));
    assertEquals(View.GONE, editor.adView.getVisibility());

    MainActivity restarted = start();
    assertFalse(removeAdsOffered(restarted));
    assertNull(((StickerEditorFragment) restarted.mainFragment).adView);
  }

  @Test
  public void aPendingPurchaseOrAnotherProductLeavesTheAdsOn() throws Exception {
    MainActivity activity = start();
    activity.handlePurchases(new b1.d_2(0, ""), Collections.singletonList(
        new Purchase("{\"productIds\":[\"remads\"],\"purchaseState\":4,\"purchaseToken\":\"t\"}")));
    assertTrue(removeAdsOffered(activity));
    activity.handlePurchases(new b1.d_2(0, ""), Collections.singletonList(
        new Purchase("{\"productIds\":[\"other\"],\"purchaseToken\":\"t\"}")));
    assertTrue(removeAdsOffered(activity));
    assertEquals(View.VISIBLE, ((StickerEditorFragment) activity.mainFragment).adView.getVisibility());
  }

  private static MainActivity start() throws InterruptedException {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    new ActivityCallback(activity, 11).clearAllEntries();
    StartTest.showEditor(activity);
    return activity;
  }

  /** The drawer, as it opens, shows the remove-ads item or not. */
  private static boolean removeAdsOffered(MainActivity activity) {
    activity.drawerToggle.onDrawerStateChanged(DrawerLayout.STATE_SETTLING);
    return activity.navMenu.findItem(R.id.menu_remove_ads).isVisible();
  }
}
