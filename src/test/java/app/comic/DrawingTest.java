/*
 * Robolectric tests of the editor's drawing mode, run with native graphics so the saved bitmap has
 * real pixels. Each test starts from an editor holding one page and clicks the action_share menu
 * item, after which the draw panel is expected to be visible. The tests then send synthetic down,
 * move and up gestures and either save or cancel through the menu. Finally they check the
 * resulting drawing sticker's pixels, size and position, and the state of the panel.
 */
package app.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import app.controls.StickerView;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.StartTest;
import mobi.evvaren.rage.models.Sticker;
import mobi.evvaren.rage.models.StickerDrawing;

import org.dmfs.android.colorpicker.ColorPickerDialogFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {
  private MainActivity activity;
  private StickerEditorFragment editor;

  @Before
  public void openEditorWithAPage() throws Exception {
    activity = StartTest.startEditorWithAPage();
    editor = (StickerEditorFragment) activity.mainFragment;
    shadowOf(activity).clickMenuItem(R.id.action_share);
    // This runs the posted main-thread work, so the draw panel and drawing view exist before a
    // test begins.
    ShadowLooper.idleMainLooper();
  }

  /**
   * This targets the editor's current drawing view, which is null once a drawing has been saved or
   * cancelled.
   */
  private void stroke(float x1, float y1, float x2, float y2) {
    stroke(editor.drawingView, x1, y1, x2, y2);
  }

  private static void stroke(View view, float x1, float y1, float x2, float y2) {
    long t = SystemClock.uptimeMillis();
    view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
    // The only move lands halfway between the two points; for example, 40,60 to 200,60 passes
    // through 120,60.
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
    view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x2, y2, 0));
  }

  /**
   * Returns the first drawing sticker in the model, or null while none has been added.
   */
  private StickerDrawing drawingSticker() {
    for (Sticker sticker : editor.comicModel.getStickers()) {
      if (sticker instanceof StickerDrawing) {
        return (StickerDrawing) sticker;
      }
    }
    return null;
  }

  private StickerDrawing save() throws InterruptedException {
    shadowOf(activity).clickMenuItem(R.id.action_save_drawing);
    // Polls up to 150 times, 100 ms apart (about 15 s), idling the main looper each round, until a
    // drawing sticker appears; on timeout it returns null.
    for (int i = 0; i < 150 && drawingSticker() == null; i++) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
    }
    return drawingSticker();
  }

  @Test
  public void drawnStrokesBecomeADrawingStickerHoldingTheirPixels() throws Exception {
    View panel = activity.findViewById(R.id.drawPanel);
    assertEquals(View.VISIBLE, panel.getVisibility());
    View undo = activity.findViewById(R.id.undoButton);
    View redo = activity.findViewById(R.id.redoButton);
    // Both history buttons start disabled because nothing has been drawn yet.
    assertFalse(undo.isEnabled());
    assertFalse(redo.isEnabled());

    // The colour picker's first swatch of the base palette becomes the pen colour.
    activity.findViewById(R.id.moveButton).performClick();
    ShadowLooper.idleMainLooper();
    ColorPickerDialogFragment picker = (ColorPickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ColorPicker");
    // The colour and the clicked grid child share index 3, so the expected value is the one the
    // click picks.
    int color = picker.palettes[0].getColor(3);
    picker.grid.getChildAt(3).performClick();
    ShadowLooper.idleMainLooper();
    ((SeekBar) activity.findViewById(R.id.brushSizeBar)).setProgress(50);

    // A pen stroke, a rectangle, then a line inside the rectangle that is undone.
    stroke(40, 60, 200, 60);
    activity.findViewById(R.id.btnRect).performClick();
    stroke(60, 120, 180, 220);
    activity.findViewById(R.id.btnLine).performClick();
    stroke(100, 170, 140, 170);
    // After three strokes undo is on and redo is off. One undo enables redo and one redo uses it
    // up, so the last undo removes only the line.
    assertTrue(undo.isEnabled());
    assertFalse(redo.isEnabled());
    undo.performClick();
    assertTrue(redo.isEnabled());
    redo.performClick();
    assertFalse(redo.isEnabled());
    undo.performClick();

    StickerDrawing sticker = save();
    assertNotNull(sticker);
    Bitmap bitmap = sticker.getBitmap();
    int drawn = 0;
    for (int x = 0; x < bitmap.getWidth(); x++) {
      for (int y = 0; y < bitmap.getHeight(); y++) {
        // Only exact matches count, so anti-aliased edge pixels in another shade are left out.
        if (bitmap.getPixel(x, y) == color) {
          drawn++;
        }
      }
    }
    assertTrue("drawn pixels: " + drawn, drawn > 1000);
    // The picture starts at the pen's left and top edges (about 12, 33). The 55 px brush (bar at
    // 50) takes the pen's line (y 60) down to y 86, not to y 89.
    assertEquals(color, bitmap.getPixel(120 - 12, 86 - 33));
    // A value of 0 is a fully transparent pixel, so anything outside every stroke stays clear.
    assertEquals(0, bitmap.getPixel(120 - 12, 89 - 33));
    // The rectangle's left side (x 60) is in the picture, the undone line (y 170) is not.
    assertEquals(color, bitmap.getPixel(60 - 12, 170 - 33));
    // The rectangle surrounds this point but stays empty inside, so only the undone line ever
    // crossed it.
    assertEquals(0, bitmap.getPixel(120 - 12, 170 - 33));
    // Placed where it was drawn: the pen's left and top edges (40 - 27, 60 - 27) less the 24 dp
    // the sticker's frame adds (mdpi: 1 px = 1 dp).
    assertEquals(-11, sticker.getPosX(), 1.5);
    assertEquals(9, sticker.getPosY(), 1.5);
    ViewGroup stickers = activity.findViewById(R.id.stickerContainer);
    // Saving adds exactly one view, tagged with its sticker, and it also hides the panel and drops
    // the drawing view.
    assertEquals(1, stickers.getChildCount());
    assertEquals(sticker, stickers.getChildAt(0).getTag());
    assertEquals(View.GONE, panel.getVisibility());
    assertNull(editor.drawingView);

    // The drawing sticker is dragged (to the stroke's middle move), locked and deleted like any other.
    StickerView view = (StickerView) stickers.getChildAt(0);
    // A drag of 60, 40 from the centre moves the sticker by the midpoint step only, which is 30,
    // 20.
    stroke(view, view.getWidth() / 2f, view.getHeight() / 2f, view.getWidth() / 2f + 60, view.getHeight() / 2f + 40);
    assertEquals(-11 + 30, sticker.getPosX(), 1.5);
    assertEquals(9 + 20, sticker.getPosY(), 1.5);
    view.lockButton.performClick();
    assertTrue(sticker.getLocked());
    // The second click unlocks the sticker again before it is deleted.
    view.lockButton.performClick();
    view.deleteButton.performClick();
    assertTrue(editor.comicModel.getStickers().isEmpty());
    assertEquals(0, stickers.getChildCount());
  }

  @Test
  public void aSavedDrawingKeepsItsLastColumnAndRow() throws Exception {
    ((SeekBar) activity.findViewById(R.id.brushSizeBar)).setProgress(0);
    activity.findViewById(R.id.btnRect).performClick();
    int[] at = new int[2];
    // These are window coordinates, so a stroke sent to the decor view still lands at 40,20 to
    // 240,220 on the drawing view.
    editor.drawingView.getLocationInWindow(at);
    // 10 px sides around 40-240 and 20-220 cover columns 35-244 and rows 15-224.
    stroke(activity.getWindow().getDecorView(), at[0] + 40, at[1] + 20, at[0] + 240, at[1] + 220);
    Bitmap bitmap = save().getBitmap();
    // 244 - 35 + 1 = 210 columns and 224 - 15 + 1 = 210 rows, so the last column and row are kept.
    assertEquals(210, bitmap.getWidth());
    assertEquals(210, bitmap.getHeight());
  }

  @Test
  public void cancelLeavesNothing() {
    // A stroke is drawn first so that cancel has something to discard.
    stroke(40, 60, 200, 60);
    shadowOf(activity).clickMenuItem(R.id.cancel_drawing);
    ShadowLooper.idleMainLooper();
    assertTrue(editor.comicModel.getStickers().isEmpty());
    assertEquals(0, ((ViewGroup) activity.findViewById(R.id.stickerContainer)).getChildCount());
    assertEquals(View.GONE, activity.findViewById(R.id.drawPanel).getVisibility());
    // Like a save, cancel hides the panel and clears the drawing view, but it adds no sticker to
    // the model or the container.
    assertNull(editor.drawingView);
  }
}
