/*
 * Robolectric tests for the comic editor's page rows: adding and removing pages from the toolbar
 * menu, the warning shown when a sticker sits on the page being removed, and the pinch zoom
 * carrying over to stickers. Each test starts from a fresh editor set up by openEditor. Every menu
 * click idles the main looper so that work posted by the click has run before anything is
 * asserted. rows() reads what the row table shows and pages() reads the model, so the tests
 * compare the screen and the model side by side.
 */
package app.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;

import androidx.appcompat.app.AlertDialog;

import app.controls.StickerView;

import java.util.ArrayList;
import java.util.List;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.StartTest;
import mobi.evvaren.rage.models.Page;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {
  /**
   * Set anew before each test by openEditor.
   */
  private MainActivity activity;
  private StickerEditorFragment editor;

  @Before
  public void openEditor() throws Exception {
    // The editor starts with no pages. The tests count pages from zero, starting with their own
    // menu clicks.
    activity = StartTest.startEditor();
    editor = (StickerEditorFragment) activity.mainFragment;
  }

  private void menu(int id) {
    shadowOf(activity).clickMenuItem(id);
    // Runs what the click posted to the main thread, such as a rebuilt row table or an updated
    // menu.
    ShadowLooper.idleMainLooper();
  }

  /** What each row on screen shows: a split row holds two panels, a clean row an unframed space. */
  private List<Page.Format> rows() {
    List<Page.Format> rows = new ArrayList<>();
    // The rows are read in screen order, so index i here matches page i of pages().
    ViewGroup table = editor.pageRowContainer;
    for (int i = 0; i < table.getChildCount(); i++) {
      View row = table.getChildAt(i);
      assertTrue(row instanceof TableRow);
      // Rows are tagged by 1-based position ("Row1", "Row2", ...), so a row left with a stale tag
      // after a removal fails here.
      assertEquals("Row" + (i + 1), row.getTag());
      View panel = ((TableRow) row).getChildAt(0);
      // A LinearLayout first child means two panels. Otherwise a child with a background counts as
      // FULL, so a CLEAN page drawn with a frame reads as FULL.
      rows.add(panel instanceof LinearLayout ? Page.Format.SPLIT
          : panel.getBackground() == null ? Page.Format.CLEAN : Page.Format.FULL);
    }
    return rows;
  }

  private List<Page.Format> pages() {
    List<Page.Format> pages = new ArrayList<>();
    for (Page page : editor.comicModel.getPages()) {
      pages.add(page.getFormat());
    }
    return pages;
  }

  @Test
  public void pagesAddedAndRemovedThroughTheMenuMatchTheirRows() {
    // With no pages, the remove item is hidden.
    assertFalse(activity.toolbar.getMenu().findItem(R.id.remove_page).isVisible());
    menu(R.id.full_page);
    menu(R.id.split_page);
    menu(R.id.clean_page);
    assertTrue(activity.toolbar.getMenu().findItem(R.id.remove_page).isVisible());
    assertEquals(List.of(Page.Format.FULL, Page.Format.SPLIT, Page.Format.CLEAN), pages());
    // A clean page at the end is drawn as a full panel, and as open space once a page follows it.
    assertEquals(List.of(Page.Format.FULL, Page.Format.SPLIT, Page.Format.FULL), rows());
    // A fourth page turns row 3 from a framed FULL into open CLEAN space, as the comment above
    // says.
    menu(R.id.full_page);
    assertEquals(List.of(Page.Format.FULL, Page.Format.SPLIT, Page.Format.CLEAN, Page.Format.FULL), rows());
    // Removing the last page leaves the CLEAN page at the end again, so it goes back to being
    // drawn with a frame.
    menu(R.id.remove_page);
    assertEquals(List.of(Page.Format.FULL, Page.Format.SPLIT, Page.Format.CLEAN), pages());
    assertEquals(List.of(Page.Format.FULL, Page.Format.SPLIT, Page.Format.FULL), rows());
  }

  @Test
  public void onlyAStickerReachingIntoTheLastPageBlocksItsRemovalWithAWarning() {
    // The first text sticker lands on page 1. Page 2 is empty, so it is removed without any
    // dialog.
    menu(R.id.full_page);
    // A new text sticker sits on the last page: here the first one, which stays.
    menu(R.id.menu_add_default_text);
    menu(R.id.full_page);
    menu(R.id.remove_page);
    assertEquals(1, editor.comicModel.getPageCount());
    assertEquals(1, editor.pageRowContainer.getChildCount());
    assertEquals(null, ShadowDialog.getLatestDialog());

    // The new second page is now the last one, and the next text sticker lands on it, so removing
    // it must warn.
    menu(R.id.full_page);
    menu(R.id.menu_add_default_text);
    menu(R.id.remove_page);
    AlertDialog warning = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(warning.isShowing());
    assertEquals(activity.getString(R.string.warn_stickers_will_be_removed_with_row),
        ((android.widget.TextView) warning.findViewById(android.R.id.message)).getText().toString());
    // Confirming closes the warning, but both pages and both stickers stay: the sticker blocks the
    // removal.
    warning.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
    assertFalse(warning.isShowing());
    assertEquals(2, editor.comicModel.getPageCount());
    assertEquals(2, editor.pageRowContainer.getChildCount());
    assertEquals(2, editor.comicModel.getStickers().size());
  }

  /** One step of a two-finger pinch around (150, 200) of the canvas, the fingers spread apart. */
  private static void pinch(View view, int action, int fingers, float spread, long time) {
    // Two pointers with ids 0 and 1. When fingers is 1, only the first entry of each array is
    // used.
    MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
    ids[0].id = 0;
    ids[1].id = 1;
    MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
    // The fingers sit at 150 ± spread on the same y. For example, spread 20 puts them at x 130 and
    // 170, 40 px apart.
    at[0].x = 150 - spread;
    at[1].x = 150 + spread;
    at[0].y = at[1].y = 200;
    // The arguments after the coordinates are meta state, button state, x and y precision of 1,
    // device id, edge flags, source and flags, all zero except the precisions. The down time is 0.
    view.dispatchTouchEvent(MotionEvent.obtain(0, time, action, fingers, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
  }

  @Test
  public void stickersFollowThePinchZoom() {
    menu(R.id.full_page);
    menu(R.id.menu_add_default_text);
    View canvas = editor.zoomLayout;
    long t = SystemClock.uptimeMillis();
    // Pointer index 1 shifted into the action's index bits, so that POINTER_DOWN and POINTER_UP
    // refer to the second finger.
    int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    pinch(canvas, MotionEvent.ACTION_DOWN, 1, 20, t);
    pinch(canvas, MotionEvent.ACTION_POINTER_DOWN | second, 2, 20, t);
    // Sixteen moves 20 ms apart raise spread from 30 to 180, so the gap between the fingers grows
    // from 40 px to 360 px.
    for (int i = 1; i <= 16; i++) {
      pinch(canvas, MotionEvent.ACTION_MOVE, 2, 20 + 10 * i, t + 20 * i);
    }
    // The second finger lifts at the widest spread, then the first finger lifts 20 ms later.
    pinch(canvas, MotionEvent.ACTION_POINTER_UP | second, 2, 180, t + 400);
    pinch(canvas, MotionEvent.ACTION_UP, 1, 180, t + 420);
    ShadowLooper.idleMainLooper();
    StickerView sticker = (StickerView) editor.stickerContainer.getChildAt(0);
    assertTrue(editor.getZoomScale() > 1.5f);
    // The sticker's own zoom must equal the canvas scale to within 0.001.
    assertEquals(editor.getZoomScale(), sticker.getZoom(), 0.001f);
  }
}
