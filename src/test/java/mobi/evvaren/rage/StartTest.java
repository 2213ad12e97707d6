/*
 * Robolectric tests of the start screen's editor, drawer and theme, plus static helpers that other
 * tests can reuse. startEditor builds the activity, dismisses the spotlight if it is there and
 * hands off to showEditor. showEditor presses the start button and polls until the editor fragment
 * fills the container. tapDrawerRow opens the drawer and clicks a navigation item by its visible
 * title, and settleDrawer advances the drawer's animation before and after that click.
 */
package mobi.evvaren.rage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;

import app.comic.StickerEditorFragment;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  /** Starts the app, closes the first-run spotlight, turns the tutorials off and shows the editor. */
  public static MainActivity startEditor() throws InterruptedException {
    // setup() drives the activity through create, start, resume and visible, so its views and
    // toolbar menu exist when the test reads them.
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // the first-run spotlight shows until the tutorials have been turned off once
    if (activity.findViewById(R.id.tutorial_close) != null) {
      activity.findViewById(R.id.tutorial_close).performClick();
      // Advancing the main looper by two seconds lets delayed work posted by the close click run
      // before the start button is pressed.
      ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }
    new app.picker.ActivityCallback(activity, 11).clearAllEntries();
    showEditor(activity);
    return activity;
  }

  /** Starts the editor as startEditor does and adds a page through the Pages item; the image items then show. */
  public static MainActivity startEditorWithAPage() throws InterruptedException {
    MainActivity activity = startEditor();
    // Before any page exists, only the left menu item is visible; the editor item appearing after
    // the click is what shows that the page was added.
    assertTrue(activity.toolbar.getMenu().findItem(R.id.leftMenu).isVisible());
    shadowOf(activity).clickMenuItem(R.id.full_page);
    ShadowLooper.idleMainLooper();
    assertTrue(activity.toolbar.getMenu().findItem(R.id.top_menu_editor).isVisible());
    return activity;
  }

  /** Presses the start button and waits (up to 15 s) for the editor, which a background task brings in. */
  public static void showEditor(MainActivity activity) throws InterruptedException {
    activity.fab.performClick();
    // Each round sleeps 20 ms so the background task makes real progress, then idles the main
    // looper so that what it posted to the main thread runs; 750 rounds of 20 ms give the 15 s
    // limit.
    for (int i = 0; i < 750 && !(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StickerEditorFragment); i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper();
    }
    // If the loop ran out without the editor appearing, the test fails here.
    assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof StickerEditorFragment);
  }

  /** Opens the drawer with the home button and taps the shown row of this item. */
  public static void tapDrawerRow(MainActivity activity, int id) {
    shadowOf(activity).clickMenuItem(android.R.id.home);
    settleDrawer(activity);
    CharSequence title = activity.navMenu.findItem(id).getTitle();
    ArrayList<View> rows = new ArrayList<>();
    // This text search matches case-insensitively on containment, so it can catch hidden rows or
    // longer titles; the next line keeps only shown rows whose text equals the title.
    activity.navigationView.findViewsWithText(rows, title, View.FIND_VIEWS_WITH_TEXT);
    rows.removeIf(row -> !row.isShown() || !title.toString().contentEquals(((TextView) row).getText()));
    // More than one match would make the tap ambiguous, and none means the item is not shown.
    assertEquals(1, rows.size());
    View row = rows.get(0);
    // The matched label usually has no click listener of its own, so the walk climbs to the
    // ancestor row that has one.
    while (!row.hasOnClickListeners()) {
      row = (View) row.getParent();
    }
    row.performClick();
    settleDrawer(activity);
  }

  /** Lets the drawer finish opening or closing. */
  public static void settleDrawer(MainActivity activity) {
    for (int i = 0; i < 20; i++) {
      // Each of the 20 rounds moves the clock 50 ms, and computeScroll steps the drawer's slide
      // animation, about one second in all.
      ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
      activity.drawerLayout.computeScroll();
    }
  }

  @Test
  public void startButtonShowsTheEditorWithItsMenuAndTheHomeButtonOpensTheDrawer() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals(View.VISIBLE, activity.fab.getVisibility());
    assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
    assertEquals("ver. 1.71", ((android.widget.TextView) activity.navigationView.getHeaderView(0).findViewById(R.id.version_text)).getText());
    showEditor(activity);
    Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    assertTrue(shown instanceof StickerEditorFragment);
    assertTrue(shown.isVisible());
    assertNotNull(activity.toolbar.getMenu().findItem(R.id.full_page));
    // The home button on the toolbar opens the start drawer.
    shadowOf(activity).clickMenuItem(android.R.id.home);
    settleDrawer(activity);
    assertTrue(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
  }

  @Test
  public void themeNameInTheIntentGivesThatTheme() {
    Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), MainActivity.class)
        .putExtra("color_theme", "Red");
    MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    TypedValue value = new TypedValue();
    activity.getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
    // The expected value is the packed ARGB colour that colorPrimary resolves to under the theme
    // named "Red".
    assertEquals(0xFFF44336, value.data);
  }
}
