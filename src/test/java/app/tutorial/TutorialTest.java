package app.tutorial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;

import app.fileio.ComicFileUtils;
import app.transition.OverlayView;

import java.util.concurrent.TimeUnit;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.StartTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
    assertEquals(ComicFileUtils.getCenterOnScreen(activity.fab), overlay.item.point);

    overlay.findViewById(R.id.tutorial_close).performClick();
    assertNull(overlay(activity));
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
  public void textStickerSpotlightShowsOnlyForTheFirstTextSticker() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    showEditor(activity);
    shadowOf(activity).clickMenuItem(R.id.menu_add_default_text);
    OverlayView overlay = overlay(activity);
    assertNotNull(overlay);
    assertEquals(activity.getString(R.string.text_add), title(overlay));
    closeAll(activity);
    assertFalse(activity.tutorialHelper.isTutorialEnabled("playTextTutorialTag"));

    shadowOf(activity).clickMenuItem(R.id.menu_add_default_text);
    assertNull(overlay(activity));
  }

  @Test
  public void afterTheLeftMenuTutorialNoTutorialShowsAgain() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    showEditor(activity);
    // the draw panel opened and cancelled: the left-menu spotlight on the drawer button
    shadowOf(activity).clickMenuItem(R.id.action_share);
    shadowOf(activity).clickMenuItem(R.id.cancel_drawing);
    OverlayView overlay = overlay(activity);
    assertNotNull(overlay);
    assertEquals(activity.getString(2131886422), title(overlay));
    overlay.findViewById(R.id.tutorial_close).performClick();
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertTrue(activity.tutorialHelper.isTutorialComplete());
    for (Object tag : TutorialManager.TUTORIAL_KEYS.keySet()) {
      assertFalse((String) tag, activity.tutorialHelper.isTutorialEnabled((String) tag));
    }
    shadowOf(activity).clickMenuItem(R.id.menu_add_default_text);
    assertNull(overlay(activity));
    assertNull(overlay(Robolectric.buildActivity(MainActivity.class).setup().get()));
  }

  @Test
  public void aNewComicBeforeTheTutorialsEndTurnsThemOff() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    showEditor(activity);
    shadowOf(activity).clickMenuItem(R.id.menu_add_default_text);
    assertNotNull(overlay(activity));
    activity.drawerToggle.onDrawerStateChanged(DrawerLayout.STATE_SETTLING);
    assertTrue(activity.navMenu.findItem(R.id.menu_erase_data).isVisible());
    activity.onNavigationItemSelected(activity.navMenu.findItem(R.id.menu_erase_data));
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

    assertNull(overlay(activity));
    assertTrue(activity.tutorialHelper.isTutorialComplete());
    assertTrue(activity.fab.isShown());
    assertNull(overlay(Robolectric.buildActivity(MainActivity.class).setup().get()));
  }

  private static void showEditor(MainActivity activity) throws InterruptedException {
    closeAll(activity);
    StartTest.showEditor(activity);
    closeAll(activity);
  }

  /** Closes each spotlight as it comes (one may hand on to the next). */
  private static void closeAll(MainActivity activity) {
    OverlayView overlay;
    for (int i = 0; i < 5 && (overlay = overlay(activity)) != null; i++) {
      overlay.findViewById(R.id.tutorial_close).performClick();
    }
  }

  /** The spotlight overlay on the window, or null. */
  private static OverlayView overlay(MainActivity activity) {
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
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
