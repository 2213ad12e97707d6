/*
 * Checks that sharing and saving the comic as an image carry what the canvas draws, with native
 * graphics so the pixels are real. One test adds a page and a text sticker, selects the sticker,
 * adds an underline span and then shares. The sticker's controls and the span must be gone from
 * the capture. The shared content URI and the bytes written to a registered MediaStore output
 * stream are decoded and compared with a fresh drawing of the canvas view by assertSamePicture. A
 * comic with no pages must start no chooser and show a failure toast.
 */
package mobi.evvaren.rage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.style.UnderlineSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;

import app.controls.TextStickerView;
import app.picker.ActivityCallback;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
  @Before
  public void forgetEarlierTestsFolders() throws Exception {
    // FileProvider keeps each authority's folders in a static cache, which outlives a test's
    // data folder in this JVM.
    Field cache = FileProvider.class.getDeclaredField("sCache");
    // The field is private and static, so reflection must open it and reads it with a null
    // receiver.
    cache.setAccessible(true);
    ((Map<?, ?>) cache.get(null)).clear();
  }

  @Test
  public void shareAndSaveImageCarryTheComicsPixels() throws Exception {
    MainActivity activity = startWithPageAndSticker();
    ViewGroup stickers = activity.findViewById(R.id.stickerContainer);
    TextStickerView sticker = (TextStickerView) stickers.getChildAt(0);
    // a tap on the sticker's frame (above its text) shows its controls
    long t = SystemClock.uptimeMillis();
    // The touch lands at the horizontal centre, 2 pixels from the top; down and up 50 ms apart
    // make a short tap.
    sticker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, sticker.getWidth() / 2f, 2, 0));
    sticker.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, sticker.getWidth() / 2f, 2, 0));
    assertEquals(View.VISIBLE, sticker.deleteButton.getVisibility());
    Editable text = sticker.getMainView().getText();
    // An underline over the first two characters models a spell-check mark that sharing must
    // strip.
    text.setSpan(new UnderlineSpan(), 0, 2, 0);
    activity.onNavigationItemSelected(activity.navMenu.findItem(R.id.menu_share));
    // neither the controls nor spell-check underlines get into the picture
    assertEquals(View.GONE, sticker.deleteButton.getVisibility());
    assertEquals(View.GONE, sticker.borderView.getVisibility());
    assertEquals(0, text.getSpans(0, text.length(), UnderlineSpan.class).length);
    // the comic as shared
    View canvas = activity.findViewById(R.id.canvas);
    // Drawn after sharing, when the controls and span are already gone, so it shows the same state
    // the capture saw.
    Bitmap expected = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
    canvas.draw(new Canvas(expected));
    // The chooser was started for a result; its title, then the inner send intent's type, subject
    // and stream are checked.
    Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    assertEquals(activity.getString(2131886402), chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
    assertEquals("image/jpeg", send.getType());
    assertEquals(activity.getString(2131886401), send.getStringExtra(Intent.EXTRA_SUBJECT));
    Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
    assertEquals("content", uri.getScheme());
    // (the stream is left open: closing a provider's descriptor fails on this JDK without --add-opens)
    assertSamePicture(expected, BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(uri)));

    // the picture goes into MediaStore: the next insert there gets id 1
    Uri saved = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1);
    ShadowContentResolver resolver = shadowOf(activity.getContentResolver());
    // Registering a stream for the saved URI before the save means the JPEG the app writes to that
    // row lands in picture.
    resolver.setNextDatabaseIdForInserts(0);
    ByteArrayOutputStream picture = new ByteArrayOutputStream();
    resolver.registerOutputStream(saved, picture);
    // Selecting menu_toggle_toolbar runs the save; the toast and the written JPEG are checked
    // next.
    activity.onNavigationItemSelected(activity.navMenu.findItem(R.id.menu_toggle_toolbar));
    assertEquals(activity.getString(2131886226), ShadowToast.getTextOfLatestToast());
    byte[] jpeg = picture.toByteArray();
    assertSamePicture(expected, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
  }

  @Test
  public void aComicWithoutPagesIsNotSharedAndSaysSo() throws Exception {
    MainActivity activity = start();
    // nothing to draw, so the capture fails: no chooser, the failure toast
    activity.onNavigationItemSelected(activity.navMenu.findItem(R.id.menu_share));
    // null means no activity was started at all.
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
    assertEquals(activity.getString(2131886212), ShadowToast.getTextOfLatestToast());
  }

  private static MainActivity start() throws InterruptedException {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    new ActivityCallback(activity, 11).clearAllEntries();
    StartTest.showEditor(activity);
    return activity;
  }

  private static MainActivity startWithPageAndSticker() throws InterruptedException {
    MainActivity activity = start();
    shadowOf(activity).clickMenuItem(R.id.full_page);
    shadowOf(activity).clickMenuItem(R.id.menu_add_default_text);
    ShadowLooper.idleMainLooper();
    // the drawer, as it opens, offers share and save image once the comic has a page
    activity.drawerToggle.onDrawerStateChanged(DrawerLayout.STATE_SETTLING);
    assertTrue(activity.navMenu.findItem(R.id.menu_share).isVisible());
    assertTrue(activity.navMenu.findItem(R.id.menu_toggle_toolbar).isVisible());
    return activity;
  }

  /** Same size, and every sampled pixel's red, green and blue close to the original's (JPEG is lossy). */
  private static void assertSamePicture(Bitmap expected, Bitmap actual) {
    assertEquals(expected.getWidth(), actual.getWidth());
    assertEquals(expected.getHeight(), actual.getHeight());
    boolean inked = false;
    // Every third pixel is sampled in both directions; a 300 by 300 canvas, for example, gives 100
    // × 100 = 10000 checks.
    for (int y = 0; y < expected.getHeight(); y += 3) {
      for (int x = 0; x < expected.getWidth(); x += 3) {
        int e = expected.getPixel(x, y);
        int a = actual.getPixel(x, y);
        // inked is set when any sampled expected pixel has a blue byte below 0x80, so a blank
        // picture, which would pass the pixel checks too easily, fails the final assert.
        inked |= (e & 0xFF) < 0x80;
        // Shifts 0, 8 and 16 pick blue, green and red; alpha is not compared. A channel may differ
        // by at most 0x5F: 0x20 against 0x7F passes, 0x20 against 0x80 fails.
        for (int shift = 0; shift <= 16; shift += 8) {
          assertTrue("pixel " + x + "," + y, Math.abs((e >> shift & 0xFF) - (a >> shift & 0xFF)) < 0x60);
        }
      }
    }
    assertTrue(inked);
  }
}
