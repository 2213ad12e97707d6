package mobi.evvaren.rage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.comic.StickerEditorFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
  @Test
  public void startShowsTheEditorThroughTheStartButton() throws Exception {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertNotNull(activity.getSupportActionBar());
    assertEquals(View.VISIBLE, activity.fab.getVisibility());
    activity.fab.performClick();
    Thread.sleep(200);
    ShadowLooper.idleMainLooper();
    Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    assertTrue(shown instanceof StickerEditorFragment);
    assertTrue(shown.isVisible());
  }
}
