/*
 * Exercises the secondary screens MainActivity swaps into its fragment area, settings and the
 * rules web page, and how back and home leave them. Tests open a screen with
 * onNavigationItemSelected or a drawer-row tap. They then check which fragment is visible, whether
 * the drawer toggle indicator is on, and that the activity is not finishing. shown idles the main
 * looper first, so pending fragment transactions have run. The tests cover a theme and fullscreen
 * checked in a newly built activity, recreation on the rules screen, and back from these screens
 * before the editor exists.
 */
package mobi.evvaren.rage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.WindowInsets;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceGroup;
import androidx.recyclerview.widget.RecyclerView;

import app.comic.SettingsFragment;
import app.comic.StickerEditorFragment;
import app.comic.WebViewFragment;
import app.picker.ActivityCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
  @Test
  public void themeAndFullscreenApplyOnTheNextStartAndTheRulesPageLoads() throws Exception {
    MainActivity activity = start();
    // Before fullscreen is chosen, the system bars are requested visible.
    assertTrue(barsShown(activity));

    activity.onNavigationItemSelected(activity.navMenu.findItem(R.id.menu_settings));
    SettingsFragment settings = (SettingsFragment) shown(activity);
    // On a secondary screen the drawer indicator is off.
    assertFalse(activity.drawerToggle.indicatorEnabled);
    // the home button stays, as the way back
    assertTrue((activity.getSupportActionBar().getDisplayOptions() & androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
    clickPreference(settings, "color_theme");
    AlertDialog themes = (AlertDialog) ShadowDialog.getLatestDialog();
    // Position 6 is the theme whose colour the restarted toolbar is checked for below.
    themes.getListView().performItemClick(null, 6, 6); // "Teal"
    // One click turns the fullscreen switch on; its effect is checked only after a restart.
    clickPreference(settings, "enable_fullscreen");
    activity.getOnBackPressedDispatcher().onBackPressed();
    assertEditorBack(activity);

    activity.onNavigationItemSelected(activity.navMenu.findItem(R.id.menu_rules));
    WebView page = (WebView) shown(activity).getView().findViewById(R.id.main_webview);
    assertEquals(activity.getString(R.string.url_read_rules), shadowOf(page).getLastLoadedUrl());
    shadowOf(activity).clickMenuItem(android.R.id.home);
    assertEditorBack(activity);

    MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
    // 0xFF009688 is the toolbar colour expected for the theme picked at position 6.
    assertEquals(0xFF009688, ((ColorDrawable) restarted.toolbar.getBackground()).getColor());
    // With fullscreen on, the system bars are no longer all requested visible.
    assertFalse(barsShown(restarted));
  }

  @Test
  public void aSecondaryScreenStaysAfterRecreationAndBackStillLeadsToTheEditor() throws Exception {
    // setup takes the activity through create, start and resume; keeping the controller allows
    // recreate later.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity activity = showEditor(controller.get());
    activity.onNavigationItemSelected(activity.navMenu.findItem(R.id.menu_rules));
    // recreate replaces the instance, so activity is reassigned; the rules screen must come back
    // and the indicator must stay off.
    activity = controller.recreate().get();
    assertTrue(shown(activity) instanceof WebViewFragment);
    assertFalse(activity.drawerToggle.indicatorEnabled);
    activity.getOnBackPressedDispatcher().onBackPressed();
    assertEditorBack(activity);
  }

  @Test
  public void backFromSettingsOrRulesBeforeTheEditorReturnsToTheStartScreen() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // showEditor is never called, so back and home from these screens have no editor to return to
    // and must land on the start screen.
    new ActivityCallback(activity, 11).clearAllEntries();
    StartTest.tapDrawerRow(activity, R.id.menu_settings);
    assertTrue(shown(activity) instanceof SettingsFragment);
    activity.getOnBackPressedDispatcher().onBackPressed();
    assertStartScreenBack(activity);

    StartTest.tapDrawerRow(activity, R.id.menu_rules);
    assertTrue(shown(activity) instanceof WebViewFragment);
    shadowOf(activity).clickMenuItem(android.R.id.home);
    assertStartScreenBack(activity);
  }

  private static void assertStartScreenBack(MainActivity activity) {
    // No visible fragment, the fab shown and the indicator on make up the start-screen state;
    // isFinishing false means back was handled and did not close the activity.
    assertNull(shown(activity));
    assertTrue(activity.fab.isShown());
    assertTrue(activity.drawerToggle.indicatorEnabled);
    assertFalse(activity.isFinishing());
  }

  private static MainActivity start() throws InterruptedException {
    return showEditor(Robolectric.buildActivity(MainActivity.class).setup().get());
  }

  private static MainActivity showEditor(MainActivity activity) throws InterruptedException {
    new ActivityCallback(activity, 11).clearAllEntries();
    StartTest.showEditor(activity);
    return activity;
  }

  /**
   * Returns the first visible fragment in the manager's list, or null when none is visible, after
   * idling so committed transactions have been applied.
   */
  private static Fragment shown(MainActivity activity) {
    ShadowLooper.idleMainLooper();
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      if (fragment.isVisible()) {
        return fragment;
      }
    }
    return null;
  }

  /** Back (or home) left the secondary screen for the editor, with the drawer indicator on. */
  private static void assertEditorBack(MainActivity activity) {
    assertTrue(shown(activity) instanceof StickerEditorFragment);
    assertTrue(activity.drawerToggle.indicatorEnabled);
    assertFalse(activity.isFinishing());
  }

  /**
   * RecyclerView binds only rows near the visible range, so it scrolls to the key's adapter
   * position and idles before asking for the holder; a null holder fails with the key as message.
   */
  private static void clickPreference(SettingsFragment settings, String key) {
    RecyclerView list = settings.getListView();
    int position = ((PreferenceGroup.PreferencePositionCallback) list.getAdapter()).getPreferenceAdapterPosition(key);
    list.scrollToPosition(position);
    ShadowLooper.idleMainLooper();
    RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
    assertNotNull(key, row);
    row.itemView.performClick();
    ShadowLooper.idleMainLooper();
  }

  private static boolean barsShown(MainActivity activity) {
    // Every system bar type must be in the requested-visible mask; if any bar is hidden, the AND
    // drops its bit and the result is false.
    int types = activity.getWindow().getInsetsController().getRequestedVisibleTypes();
    return (types & WindowInsets.Type.systemBars()) == WindowInsets.Type.systemBars();
  }
}
