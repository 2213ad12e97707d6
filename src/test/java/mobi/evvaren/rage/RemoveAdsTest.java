/*
 * Checks how MainActivity handles ad removal under Robolectric, with GoogleApiAvailability
 * shadowed so the editor finds Play services and builds its banner. One test reads the log to
 * confirm the order at start: purchases query, then consent update, then Mobile Ads
 * initialisation. The others tap the remove-ads drawer row, which reaches the billing client and
 * gets no purchase. They also pass handlePurchases Purchase objects built from JSON, to see which
 * ones hide the banner and the drawer item. removeAdsOffered refreshes the menu through the
 * drawer's settling callback before reading visibility.
 */
package mobi.evvaren.rage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.comic.StickerEditorFragment;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RemoveAdsTest.PlayServices.class, instrumentedPackages = "com.google.android.gms.common")
public class RemoveAdsTest {
  /** A device with Play services: the editor then makes its banner. */
  @Implements(GoogleApiAvailability.class)
  public static class PlayServices {
    /**
     * Returning SUCCESS makes every availability check in the app see Play services;
     * instrumentedPackages lets Robolectric shadow this library class.
     */
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
      return ConnectionResult.SUCCESS;
    }
  }

  @Test
  public void aStartWithTheTutorialsDoneQueriesPurchasesThenUpdatesConsentAndInitialisesAds() throws Exception {
    // The first start gets through the tutorials; clearing the log leaves only the second start's
    // messages to check.
    StartTest.startEditor();
    ShadowLog.clear();
    StartTest.startEditor();
    List<String> log = ShadowLog.getLogs().stream().map(l -> l.msg).collect(Collectors.toList());
    int query = log.indexOf("Purchases query (inapp): nothing owned.");
    int consent = log.indexOf("Consent information updated.");
    // A missing message gives -1 from indexOf and breaks the chain: no consent line makes query <
    // consent false, and no ads line makes consent < -1 false. The whole log is the failure
    // message.
    assertTrue(log.toString(), query >= 0 && query < consent && consent < log.indexOf("Mobile Ads initialized."));
  }

  @Test
  public void removeAdsInTheDrawerTakesNoPaymentAndOnlyABoughtRemoveAdsHidesTheBanner() throws Exception {
    MainActivity activity = StartTest.startEditor();
    StickerEditorFragment editor = (StickerEditorFragment) activity.mainFragment;
    StartTest.tapDrawerRow(activity, R.id.menu_remove_ads);
    // The tap closes the drawer as well as starting the purchase.
    assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    // the launch code ran against the store, which answers "billing unavailable" and no purchase
    assertTrue(ShadowLog.getLogsForTag("BillingClient").stream().anyMatch(l -> l.msg.equals("Unable to buy item, Error response code: 3")));
    assertTrue(removeAdsOffered(activity));
    assertEquals(View.VISIBLE, editor.adView.getVisibility());

    // A single productId of remads in the JSON; after this purchase the drawer stops offering
    // removal and the banner goes GONE.
    activity.handlePurchases(new b1.d_2(0, ""), Collections.singletonList(
        new Purchase("{\"productId\":\"remads\",\"purchaseState\":1,\"purchaseToken\":\"t\"}")));
    assertFalse(removeAdsOffered(activity));
    assertEquals(View.GONE, editor.adView.getVisibility());
  }

  @Test
  public void aPendingPurchaseOrAnotherProductLeavesTheAdsOn() throws Exception {
    MainActivity activity = StartTest.startEditor();
    // The same product, but purchaseState 4, the pending case the test name names.
    activity.handlePurchases(new b1.d_2(0, ""), Collections.singletonList(
        new Purchase("{\"productIds\":[\"remads\"],\"purchaseState\":4,\"purchaseToken\":\"t\"}")));
    assertTrue(removeAdsOffered(activity));
    // Another product id: only remads should count.
    activity.handlePurchases(new b1.d_2(0, ""), Collections.singletonList(
        new Purchase("{\"productIds\":[\"other\"],\"purchaseToken\":\"t\"}")));
    assertTrue(removeAdsOffered(activity));
    // After both calls the banner is still visible, so neither purchase removed the ads.
    assertEquals(View.VISIBLE, ((StickerEditorFragment) activity.mainFragment).adView.getVisibility());
  }

  /** The drawer, as it opens, shows the remove-ads item or not. */
  private static boolean removeAdsOffered(MainActivity activity) {
    // The settling state is what the drawer reports as it starts to open, when the activity brings
    // the menu's items up to date.
    activity.drawerToggle.onDrawerStateChanged(DrawerLayout.STATE_SETTLING);
    return activity.navMenu.findItem(R.id.menu_remove_ads).isVisible();
  }
}
