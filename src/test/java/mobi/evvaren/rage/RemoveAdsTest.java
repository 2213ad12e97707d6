package mobi.evvaren.rage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import app.comic.StickerEditorFragment;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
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
  public void aStartWithTheTutorialsDoneQueriesPurchasesThenUpdatesConsentAndInitialisesAds() throws Exception {
    StartTest.startEditor();
    ShadowLog.clear();
    StartTest.startEditor();
    List<String> log = ShadowLog.getLogs().stream().map(l -> l.msg).collect(Collectors.toList());
    int query = log.indexOf("Purchases query (inapp): nothing owned.");
    int consent = log.indexOf("Consent information updated.");
    assertTrue(log.toString(), query >= 0 && query < consent && consent < log.indexOf("Mobile Ads initialized."));
  }

  @Test
  public void removeAdsInTheDrawerTakesNoPaymentAndOnlyABoughtRemoveAdsHidesTheBanner() throws Exception {
    MainActivity activity = StartTest.startEditor();
    StickerEditorFragment editor = (StickerEditorFragment) activity.mainFragment;
    tapDrawerRow(activity, R.id.menu_remove_ads);
    // the launch code ran against the store, which answers "billing unavailable" and no purchase
    assertTrue(ShadowLog.getLogsForTag("BillingClient").stream().anyMatch(l -> l.msg.equals("Unable to buy item, Error response code: 3")));
    assertTrue(removeAdsOffered(activity));
    assertEquals(View.VISIBLE, editor.adView.getVisibility());

    activity.handlePurchases(new b1.d_2(0, ""), Collections.singletonList(
        new Purchase("{\"productId\":\"remads\",\"purchaseState\":1,\"purchaseToken\":\"t\"}")));
    assertFalse(removeAdsOffered(activity));
    assertEquals(View.GONE, editor.adView.getVisibility());
  }

  @Test
  public void aPendingPurchaseOrAnotherProductLeavesTheAdsOn() throws Exception {
    MainActivity activity = StartTest.startEditor();
    activity.handlePurchases(new b1.d_2(0, ""), Collections.singletonList(
        new Purchase("{\"productIds\":[\"remads\"],\"purchaseState\":4,\"purchaseToken\":\"t\"}")));
    assertTrue(removeAdsOffered(activity));
    activity.handlePurchases(new b1.d_2(0, ""), Collections.singletonList(
        new Purchase("{\"productIds\":[\"other\"],\"purchaseToken\":\"t\"}")));
    assertTrue(removeAdsOffered(activity));
    assertEquals(View.VISIBLE, ((StickerEditorFragment) activity.mainFragment).adView.getVisibility());
  }

  /** The drawer, as it opens, shows the remove-ads item or not. */
  private static boolean removeAdsOffered(MainActivity activity) {
    activity.drawerToggle.onDrawerStateChanged(DrawerLayout.STATE_SETTLING);
    return activity.navMenu.findItem(R.id.menu_remove_ads).isVisible();
  }

  /** Opens the drawer with the home button and taps the item's row, which must be shown. */
  private static void tapDrawerRow(MainActivity activity, int id) {
    shadowOf(activity).clickMenuItem(android.R.id.home);
    slideDrawer(activity);
    View row = find(activity.navigationView, activity.navMenu.findItem(id).getTitle());
    assertTrue(row != null && row.isShown());
    while (!row.hasOnClickListeners()) {
      row = (View) row.getParent();
    }
    row.performClick();
    slideDrawer(activity);
    assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
  }

  private static void slideDrawer(MainActivity activity) {
    for (int i = 0; i < 20; i++) {
      ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
      activity.drawerLayout.computeScroll();
    }
  }

  private static View find(View view, CharSequence text) {
    if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) {
      return view;
    }
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      View found = find(((ViewGroup) view).getChildAt(i), text);
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
