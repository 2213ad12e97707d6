/*
 * Robolectric tests of the first-run spotlight tutorial. They check which overlay appears at each
 * step of first use, that closing or finishing one leads to the next, and that the tutorial stays
 * finished on a new start. The helpers find the overlay among the window's decor children after
 * idling the looper, close overlays one after another, and press toolbar items only after checking
 * that the item leading to them is visible. Tutorial state carries over to activities built later
 * in the same test, which the checks on a freshly built MainActivity rely on.
 */
package app.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import app.comic.StickerEditorFragment;
import app.comic.StickerPickerTest;
import app.fileio.ComicFileUtils;
import app.picker.ImageSourcesTest;
import app.transition.OverlayView;

import java.util.concurrent.TimeUnit;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.RemoveAdsTest;
import mobi.evvaren.rage.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {
  @Test
  public void firstRunSpotlightsTheStartButtonAndItsCloseButtonEndsIt() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    OverlayView overlay = overlay(activity);
    assertNotNull(overlay);
    assertEquals(activity.getString(2131886418), title(overlay));
    // The spotlight sits at the start button's centre on screen.
    assertEquals(ComicFileUtils.getCenterOnScreen(activity.fab), overlay.item.point);

    overlay.findViewById(R.id.tutorial_close).performClick();
    assertNull(overlay(activity));
    // Closing turns this tutorial off, so it will not be shown again.
    assertFalse(activity.tutorialHelper.isTutorialEnabled("playFirstTutorialTag"));
    // the editor then spotlights its pages menu
    StartTest.showEditor(activity);
    overlay = overlay(activity);
    assertNotNull(overlay);
    assertEquals(activity.getString(2131886428), title(overlay));
    closeAll(activity);
    // played once: the next start shows nothing
    assertNull(overlay(Robolectric.buildActivity(MainActivity.class).setup().get()));
  }

  @Test
  public void aNewComicBeforeTheTutorialsEndTurnsThemOff() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    showEditor(activity);
    tap(activity, R.id.leftMenu, R.id.full_page);
    assertNotNull(overlay(activity));
    activity.drawerToggle.onDrawerStateChanged(DrawerLayout.STATE_SETTLING);
    assertTrue(activity.navMenu.findItem(R.id.menu_erase_data).isVisible());
    // Starting a new comic while a spotlight shows must end every tutorial, remove the overlay and
    // bring back the start button.
    activity.onNavigationItemSelected(activity.navMenu.findItem(R.id.menu_erase_data));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    assertNull(overlay(activity));
    assertTrue(activity.tutorialHelper.isTutorialComplete());
    assertTrue(activity.fab.isShown());
    assertNull(overlay(Robolectric.buildActivity(MainActivity.class).setup().get()));
  }

  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  public void eachSpotlightShowsOnceAlongTheFirstUseUpToTheDrawerButton() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    showEditor(activity);
    // With the pages spotlight closed, adding an image sticker brings the image spotlight. That
    // spotlight appears only after the picture loads, hence the wait.
    tap(activity, R.id.leftMenu, R.id.full_page);
    closeAll(activity);
    tap(activity, R.id.top_menu_editor, R.id.getImage);
    ImageSourcesTest.answer(activity, ImageSourcesTest.picture("blue.png", Color.BLUE));
    StickerPickerTest.waitFor(() -> overlay(activity) != null);
    closeAll(activity);
    // the image spotlight's end brings in the text item; only the first text sticker is spotlit
    tap(activity, R.id.action_save, R.id.menu_add_default_text);
    assertEquals(activity.getString(R.string.text_add), title(overlay(activity)));
    closeAll(activity);
    tap(activity, R.id.action_save, R.id.menu_add_default_text);
    assertNull(overlay(activity));

    // the text spotlights' end brings in the draw item; its first panel spotlights the tools,
    // each going on a tap inside it
    tap(activity, R.id.action_share, R.id.action_share);
    int[] titles = {R.string.tutorial_draw_pencil_title, R.string.tutorial_draw_text_title, R.string.tutorial_draw_sticker_title};
    for (int title : titles) {
      OverlayView overlay = overlay(activity);
      assertEquals(activity.getString(title), title(overlay));
      // The centre of the spotlit shape, treating point as its top-left corner: point plus half
      // the shape's width and height.
      float x = overlay.item.point.x + overlay.item.shape.getWidth() / 2;
      float y = overlay.item.point.y + overlay.item.shape.getHeight() / 2;
      View decor = activity.getWindow().getDecorView();
      // A down and an up at the same place on the decor view make a tap that reaches the overlay.
      decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
      decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }
    assertNull(overlay(activity));
    // closing the panel spotlights the drawer button, the last one
    tap(activity, R.id.cancel_drawing, R.id.cancel_drawing);
    assertEquals(activity.getString(2131886422), title(overlay(activity)));
    closeAll(activity);
    assertTrue(activity.tutorialHelper.isTutorialComplete());
    // Once the tutorial is complete, every known key must be off; the failure message names the
    // tag that is still on.
    for (Object tag : TutorialManager.TUTORIAL_KEYS.keySet()) {
      assertFalse((String) tag, activity.tutorialHelper.isTutorialEnabled((String) tag));
    }
    // Opening the draw panel again must show no spotlight.
    tap(activity, R.id.action_share, R.id.action_share);
    assertNull(overlay(activity));
    assertNull(overlay(Robolectric.buildActivity(MainActivity.class).setup().get()));
  }

  @Test
  @Config(shadows = RemoveAdsTest.PlayServices.class, instrumentedPackages = "com.google.android.gms.common")
  public void skippingTheTutorialsShowsTheTextAndDrawItemsAndKeepsTheBanner() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    closeAll(activity);
    // The erase-history row is used before the editor opens, and the editor then shows no
    // spotlight.
    StartTest.tapDrawerRow(activity, R.id.menu_erase_history);
    StartTest.showEditor(activity);
    assertNull(overlay(activity));
    tap(activity, R.id.leftMenu, R.id.full_page);
    StickerEditorFragment editor = (StickerEditorFragment) activity.mainFragment;
    // The banner must stay visible at each step while the tutorials are off.
    assertEquals(View.VISIBLE, editor.adView.getVisibility());
    tap(activity, R.id.action_save, R.id.menu_add_default_text);
    assertEquals(1, editor.comicModel.getStickers().size());
    assertNull(overlay(activity));
    assertEquals(View.VISIBLE, editor.adView.getVisibility());
    tap(activity, R.id.action_share, R.id.action_share);
    // The draw item opens the panel even though no tutorial introduced it.
    assertEquals(View.VISIBLE, editor.drawPanel.getVisibility());
  }

  /** Presses a toolbar item (or an item of its submenu) once the toolbar shows it. */
  private static void tap(MainActivity activity, int shown, int id) {
    // Idling first lets menu changes posted by the previous step take effect.
    ShadowLooper.idleMainLooper();
    assertTrue(activity.toolbar.getMenu().findItem(shown).isVisible());
    // id differs from shown when it is an item of shown's submenu.
    shadowOf(activity).clickMenuItem(id);
    ShadowLooper.idleMainLooper();
  }

  private static void showEditor(MainActivity activity) throws InterruptedException {
    // Overlays are closed both before and after the editor opens, because opening it can bring a
    // new one.
    closeAll(activity);
    StartTest.showEditor(activity);
    closeAll(activity);
  }

  /** Closes each spotlight as it comes (one may hand on to the next). */
  private static void closeAll(MainActivity activity) {
    OverlayView overlay;
    // Capped at five passes; each close may post the next spotlight, which overlay() waits for.
    for (int i = 0; i < 5 && (overlay = overlay(activity)) != null; i++) {
      overlay.findViewById(R.id.tutorial_close).performClick();
    }
  }

  /** The spotlight overlay on the window, or null. */
  private static OverlayView overlay(MainActivity activity) {
    // Runs main-looper work due within the next two seconds, so spotlights posted with a delay are
    // on screen before the search.
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    // Only direct children of the decor view are searched.
    for (int i = 0; i < decor.getChildCount(); i++) {
      View child = decor.getChildAt(i);
      if (child instanceof OverlayView) {
        return (OverlayView) child;
      }
    }
    return null;
  }

  private static String title(View overlay) {
    return ((TextView) overlay.findViewById(R.id.tutorial_title)).getText().toString();
  }
}
