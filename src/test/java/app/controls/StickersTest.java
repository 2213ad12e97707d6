/*
 * Robolectric tests for how image and text stickers respond to touch and to their buttons:
 * dragging, clamping at the edge, resizing and turning with the scale handle, flipping, locking,
 * deleting, reordering, and hiding the controls after a pause. Each test checks the view and also
 * the model object held in its tag. Positions and sizes in the model are in dp while views work in
 * px, so dp() converts before values are compared. Touches are built with MotionEvent.obtain and
 * dispatched directly, and the main looper is idled so that work posted by the touch has run
 * before assertions.
 */
package app.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.comic.StickerEditorFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.StartTest;
import mobi.evvaren.rage.models.Sticker;
import mobi.evvaren.rage.models.StickerImage;
import mobi.evvaren.rage.models.StickerText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickersTest {
  /**
   * Set anew before each test by openEditorWithAPage, which starts the editor with one page to
   * hold stickers.
   */
  private MainActivity activity;
  private StickerEditorFragment editor;

  @Before
  public void openEditorWithAPage() throws Exception {
    activity = StartTest.startEditorWithAPage();
    editor = (StickerEditorFragment) activity.mainFragment;
  }

  /** Adds an image sticker from a small square PNG and waits until Picasso has shown it. */
  private StickerView addImage() throws Exception {
    // The file is written to a temporary location and deleted when the JVM exits.
    File png = File.createTempFile("sticker", ".png");
    png.deleteOnExit();
    try (FileOutputStream out = new FileOutputStream(png)) {
      // A blank 20×20 ARGB bitmap, saved as a PNG at quality 100.
      Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    editor.addImageFromUrl(Uri.fromFile(png).toString());
    // The new sticker is the last child of the container.
    StickerView view = (StickerView) editor.stickerContainer.getChildAt(editor.stickerContainer.getChildCount() - 1);
    // Waits up to about 15 s for the sticker to become VISIBLE.
    for (int i = 0; i < 750 && view.getVisibility() != View.VISIBLE; i++) {
      // Picasso's dispatcher hands its results over after a delay on the paused clock.
      Thread.sleep(20);
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
    assertEquals(View.VISIBLE, view.getVisibility());
    // Runs anything still queued after the sticker became visible, so the caller starts from a
    // settled state.
    ShadowLooper.idleMainLooper();
    return view;
  }

  private static void touch(View view, int action, float x, float y) {
    long t = SystemClock.uptimeMillis();
    // Down time and event time are both "now", with no meta state. Coordinates are local to the
    // view the event is sent to.
    MotionEvent event = MotionEvent.obtain(t, t, action, x, y, 0);
    view.dispatchTouchEvent(event);
    // Returns the event to the pool once it has been dispatched.
    event.recycle();
  }

  /**
   * One down, one move and one up, with the looper idled after the move so that the drag has been
   * applied before the finger lifts.
   */
  private static void gesture(View view, float x1, float y1, float x2, float y2) {
    touch(view, MotionEvent.ACTION_DOWN, x1, y1);
    touch(view, MotionEvent.ACTION_MOVE, x2, y2);
    ShadowLooper.idleMainLooper();
    touch(view, MotionEvent.ACTION_UP, x2, y2);
    ShadowLooper.idleMainLooper();
  }

  private static float[] centre(View view) {
    int[] at = new int[2];
    view.getLocationOnScreen(at);
    // Screen coordinates of the view's middle, so that handles can be driven relative to the
    // sticker's centre.
    return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
  }

  private float dp(float px) {
    // Converts px to dp. For example, 60 px at density 2 is 30 dp.
    return px / activity.getResources().getDisplayMetrics().density;
  }

  @Test
  public void dragScaleRotateFlipAndDeleteReachTheModel() throws Exception {
    StickerView view = addImage();
    StickerImage sticker = (StickerImage) view.getTag();
    // The view's tag is the very object held in the model's list.
    assertSame(sticker, editor.comicModel.getStickers().get(0));
    assertEquals(dp(view.getY()), sticker.getPosY(), 1f);

    float x = view.getX();
    float y = view.getY();
    // Drags from the sticker's middle by 30 px right and 20 px down.
    gesture(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f + 30, view.getHeight() / 2f + 20);
    assertEquals(x + 30, view.getX(), 0.5f);
    assertEquals(y + 20, view.getY(), 0.5f);
    assertEquals(dp(view.getX()), sticker.getPosX(), 0.5f);
    assertEquals(dp(view.getY()), sticker.getPosY(), 0.5f);
    // It may overhang the edge by one button, no more.
    gesture(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f - 1000, view.getHeight() / 2f);
    // The 1000 px drag to the left stops exactly at -buttonSize.
    assertEquals(-view.buttonSize, view.getX(), 0f);
    assertEquals(dp(-view.buttonSize), sticker.getPosX(), 0f);

    // The scale handle grows the sticker when drawn away from its centre and turns it around it.
    int width = view.getLayoutParams().width;
    float[] c = centre(view);
    // The grab point sits 45° down-right of the centre and moves farther out along the same line,
    // so the sticker only grows.
    gesture(view.scaleButton, c[0] + 50, c[1] + 50, c[0] + 60, c[1] + 60);
    assertTrue(view.getLayoutParams().width > width);
    assertEquals((int) dp(view.getWidth()), sticker.getWidth());
    assertEquals((int) dp(view.getHeight()), sticker.getHeight());
    c = centre(view);
    // The handle's angle around the centre goes from 45° (down-right) to 135° (down-left), a
    // quarter turn.
    gesture(view.scaleButton, c[0] + 50, c[1] + 50, c[0] - 50, c[1] + 50);
    assertEquals(90f, view.getRotation(), 0f);
    assertEquals(90, sticker.getRotation());
    // Turned, it still turns around its centre, and the handle, now up left of it, still resizes it.
    gesture(view.scaleButton, c[0] - 50, c[1] + 50, c[0] - 50, c[1] - 50);
    assertEquals(180f, view.getRotation(), 0f);
    width = view.getLayoutParams().width;
    // Moves 1 px farther out along the up-left diagonal, which is still "away from the centre", so
    // the sticker grows.
    gesture(view.scaleButton, c[0] - 60, c[1] - 60, c[0] - 61, c[1] - 61);
    assertTrue(view.getLayoutParams().width > width);

    view.flipButton.performClick();
    assertTrue(sticker.getFlipped());
    // The flip mirrors the image by rotating it about the y axis to -180°.
    assertEquals(-180f, view.getMainView().getRotationY(), 0f);
    view.flipButton.performClick();
    assertFalse(sticker.getFlipped());

    view.deleteButton.performClick();
    assertEquals(0, editor.stickerContainer.getChildCount());
    assertTrue(editor.comicModel.getStickers().isEmpty());
  }

  @Test
  public void aStickerLetGoWhileStillMovingKeepsItsPlace() throws Exception {
    StickerView view = addImage();
    StickerImage sticker = (StickerImage) view.getTag();
    float x = view.getX();
    float[] c = centre(view);
    // Sent through the decor view, so the touch takes the window's own path down to the sticker.
    View window = activity.getWindow().getDecorView();
    long t = SystemClock.uptimeMillis();
    window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c[0], c[1], 0));
    for (int i = 1; i <= 4; i++) {
      // Four moves of 20 px each, 10 ms apart. The finger is still moving when it lifts.
      window.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, c[0] + 20 * i, c[1], 0));
    }
    // The up event comes at the same time and place as the last move, so the sticker must end
    // exactly 80 px along, with nothing carried beyond that.
    window.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, c[0] + 80, c[1], 0));
    ShadowLooper.idleMainLooper();
    assertEquals(x + 80, view.getX(), 0.5f);
    assertEquals(dp(view.getX()), sticker.getPosX(), 0.5f);
    // The controls come back once the finger is up.
    assertEquals(View.VISIBLE, view.deleteButton.getVisibility());
  }

  @Test
  public void aLockedStickerStaysWhereItIs() throws Exception {
    StickerView view = addImage();
    StickerImage sticker = (StickerImage) view.getTag();
    assertEquals(View.VISIBLE, view.deleteButton.getVisibility());
    // Locking hides the delete button.
    view.lockButton.performClick();
    assertTrue(sticker.getLocked());
    assertEquals(View.GONE, view.deleteButton.getVisibility());
    float x = view.getX();
    float posX = sticker.getPosX();
    // A drag on a locked sticker leaves both the view and the model where they were.
    gesture(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f + 30, view.getHeight() / 2f);
    assertEquals(x, view.getX(), 0f);
    assertEquals(posX, sticker.getPosX(), 0f);
    view.lockButton.performClick();
    assertFalse(sticker.getLocked());
    assertEquals(View.VISIBLE, view.deleteButton.getVisibility());
  }

  @Test
  public void aTextStickerMovesResizesLocksAndGoesThroughItsOwnListeners() {
    shadowOf(activity).clickMenuItem(R.id.menu_add_default_text);
    ShadowLooper.idleMainLooper();
    TextStickerView view = (TextStickerView) editor.stickerContainer.getChildAt(0);
    StickerText sticker = (StickerText) view.getTag();
    EditText text = view.getMainView();
    float x = view.getX();
    // Dragging on the EditText itself moves the whole sticker, here by 30 px to the right.
    gesture(text, 20, 20, 50, 30);
    assertEquals(x + 30, view.getX(), 0.5f);
    assertEquals(dp(view.getX()), sticker.getPosX(), 0.5f);
    assertEquals(dp(view.getY()), sticker.getPosY(), 0.5f);
    int width = sticker.getWidth();
    // The scale handle, moved by (40, 20) from its own corner, widens the text sticker.
    gesture(view.scaleButton, 0, 0, 40, 20);
    assertEquals((int) dp(view.getWidth()), sticker.getWidth());
    assertEquals((int) dp(view.getHeight()), sticker.getHeight());
    assertTrue(sticker.getWidth() > width);

    view.lockButton.performClick();
    assertTrue(sticker.getLocked());
    x = view.getX();
    gesture(text, 20, 20, 50, 30);
    assertEquals(x, view.getX(), 0f);
    view.lockButton.performClick();
    assertFalse(sticker.getLocked());

    view.deleteButton.performClick();
    assertEquals(0, editor.stickerContainer.getChildCount());
    assertTrue(editor.comicModel.getStickers().isEmpty());
    // Once deleted, the view no longer writes edits back to the detached model object.
    text.setText("gone");
    assertFalse("gone".equals(sticker.getText()));
  }

  @Test
  public void upAndDownReorderOverlappingStickersOnScreenAndInTheModel() throws Exception {
    StickerView lower = addImage();
    // Added second, it sits above the first, at container and model index 1.
    StickerView upper = addImage();
    List<Sticker> stickers = editor.comicModel.getStickers();
    // A small drag refreshes the arrows: only "up" is offered to the sticker beneath.
    gesture(lower, lower.getWidth() / 2f, lower.getHeight() / 2f, lower.getWidth() / 2f + 10, lower.getHeight() / 2f);
    assertEquals(View.VISIBLE, lower.upButton.getVisibility());
    assertEquals(View.GONE, lower.downButton.getVisibility());

    // "Up" moves the lower sticker to index 1 both on screen and in the model.
    lower.upButton.performClick();
    assertSame(lower, editor.stickerContainer.getChildAt(1));
    assertSame(lower.getTag(), stickers.get(1));
    // The list fetched before the click shows the new order, so the reorder is made in that same
    // list.
    assertSame(upper.getTag(), stickers.get(0));
    // The arrows follow at the next touch.
    gesture(lower, lower.getWidth() / 2f, lower.getHeight() / 2f, lower.getWidth() / 2f - 10, lower.getHeight() / 2f);
    assertEquals(View.GONE, lower.upButton.getVisibility());
    assertEquals(View.VISIBLE, lower.downButton.getVisibility());

    lower.downButton.performClick();
    assertSame(lower, editor.stickerContainer.getChildAt(0));
    assertSame(lower.getTag(), stickers.get(0));
    assertSame(upper.getTag(), stickers.get(1));
  }

  @Test
  public void controlsHideThreeSecondsAfterTheLastTouch() throws Exception {
    StickerView view = addImage();
    touch(view, MotionEvent.ACTION_DOWN, 80, 80);
    touch(view, MotionEvent.ACTION_MOVE, 85, 80);
    // The controls are hidden while the finger moves.
    assertEquals(View.GONE, view.deleteButton.getVisibility());
    touch(view, MotionEvent.ACTION_UP, 85, 80);
    // Lifting the finger shows them again and starts the hiding timer.
    assertEquals(View.VISIBLE, view.deleteButton.getVisibility());
    // At 2.9 s after the last touch, the controls are still shown.
    ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
    assertEquals(View.VISIBLE, view.borderView.getVisibility());
    // By 3.1 s, the border and the buttons are hidden.
    ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
    assertEquals(View.GONE, view.borderView.getVisibility());
    assertEquals(View.GONE, view.deleteButton.getVisibility());
    assertEquals(View.GONE, view.lockButton.getVisibility());
  }
}
