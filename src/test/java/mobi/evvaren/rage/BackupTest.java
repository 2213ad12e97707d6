/*
 * Drives MainActivity under Robolectric to check that the comic being edited survives three
 * things: an automatic backup written into a folder chosen by preference, a confirmed new comic
 * that empties the editor, and recreation of the activity with the same pages, stickers and draw
 * palette. Each test reaches the editor through StartTest.showEditor or
 * ComicFilesTest.startEditor. It then calls change to add one page and one text sticker by
 * clicking menu items and draining the main looper. The rows and stickers helpers count laid-out
 * child views, so the assertions check the drawn editor as well as the view model.
 */
package mobi.evvaren.rage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;

import app.fileio.ComicFileUtils;
import app.fileio.ComicFilesTest;
import app.fileio.ComicFilesTest.Folder;
import app.picker.ActivityCallback;

import java.io.File;
import java.io.FileInputStream;

import mobi.evvaren.rage.models.ComicCreatorModel;

import org.dmfs.android.colorpicker.ColorPickerDialogFragment;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
  /**
   * A fresh folder for each test, so the backup test builds its Documents and app-folder tree
   * where no other test writes.
   */
  @Rule public TemporaryFolder temp = new TemporaryFolder();

  /**
   * Counts the page rows the editor has laid out as children of frameLayout, not as the model
   * reports them.
   */
  private static int rows(MainActivity activity) {
    return ((ViewGroup) activity.findViewById(R.id.frameLayout)).getChildCount();
  }

  private static int stickers(MainActivity activity) {
    return ((ViewGroup) activity.findViewById(R.id.stickerContainer)).getChildCount();
  }

  /** A page and a text sticker. */
  private static void change(MainActivity activity) {
    // Idling after each click lets work posted by the menu handler run before the next click.
    shadowOf(activity).clickMenuItem(R.id.full_page);
    ShadowLooper.idleMainLooper();
    shadowOf(activity).clickMenuItem(R.id.menu_add_default_text);
    ShadowLooper.idleMainLooper();
  }

  @Test
  public void aChangeIsBackedUpInTheChosenFolderOnceTheTutorialIsDone() throws Exception {
    Context context = RuntimeEnvironment.getApplication();
    // The preference stores the registered parent (Documents), while the backup is expected in the
    // app-named folder inside it.
    File folder = temp.newFolder("Documents", context.getString(R.string.app_folder_name));
    ComicFileUtils.getPreferences(context).edit()
        .putString("selected_document_folder", Folder.register(folder.getParentFile()).toString()).commit();
    File backup = new File(folder, "Backup.rage2");

    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Nothing saved yet: the drawer offers nothing to open.
    activity.drawerToggle.onDrawerStateChanged(DrawerLayout.STATE_SETTLING);
    assertFalse(activity.navMenu.findItem(R.id.menu_import).isVisible());
    StartTest.showEditor(activity);
    change(activity);
    // Half a second gives a background save time to happen, so a missing file here means no backup
    // was made at this point.
    Thread.sleep(500);
    assertFalse(backup.exists());

    // Only after this call is the same kind of change expected to reach Backup.rage2.
    new ActivityCallback(activity, 11).clearAllEntries();
    change(activity);
    // The wait ends only when Backup.rage2 is non-empty and Backup-Temp.rage2 is absent, so the
    // read below never starts while the temporary file still exists.
    ComicFilesTest.waitFor(() -> backup.length() > 0 && !new File(folder, "Backup-Temp.rage2").exists());
    ComicCreatorModel saved = ComicFileUtils.getReader(context).readValue(new FileInputStream(backup));
    // Two pages and two stickers: change ran twice, before and after the call above, and the saved
    // model holds both rounds.
    assertEquals(2, saved.getPageCount());
    assertEquals(2, saved.getStickers().size());
    assertEquals(ComicCreatorModel.CURRENT_FORMAT_VERSION, saved.getFormatVersion());

    // A new start finds the saved file and the drawer offers to open it.
    MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
    // A second activity reads the same preferences; the import item is checked after the home
    // click and a looper idle.
    shadowOf(second).clickMenuItem(android.R.id.home);
    ShadowLooper.idleMainLooper();
    assertTrue(second.navMenu.findItem(R.id.menu_import).isVisible());
  }

  @Test
  public void confirmingANewComicEmptiesTheEditor() throws Exception {
    MainActivity activity = ComicFilesTest.startEditor(Robolectric.buildActivity(MainActivity.class));
    change(activity);
    activity.onNavigationItemSelected(activity.navMenu.findItem(R.id.menu_erase_data));
    // The dialog must be accepted before the model empties; the view model is checked first, then
    // the laid-out views after showEditor.
    ComicFilesTest.confirm(ComicFilesTest.shown());
    assertEquals(0, activity.viewModel.getPageCount());
    assertTrue(activity.viewModel.getStickers().isEmpty());
    assertEquals(View.VISIBLE, activity.fab.getVisibility());
    StartTest.showEditor(activity);
    // Zero children in both containers shows the views were cleared, not only the model.
    assertEquals(0, rows(activity));
    assertEquals(0, stickers(activity));
  }

  @Test
  public void aRecreatedActivityShowsTheSameComic() throws Exception {
    // The controller is kept so recreate can later act on this same activity.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
    MainActivity activity = ComicFilesTest.startEditor(controller);
    change(activity);
    // A draw colour picked from the base palette.
    shadowOf(activity).clickMenuItem(R.id.action_share);
    activity.findViewById(R.id.moveButton).performClick();
    ShadowLooper.idleMainLooper();
    ((ColorPickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ColorPicker")).grid.getChildAt(0).performClick();
    shadowOf(activity).clickMenuItem(R.id.cancel_drawing);
    ShadowLooper.idleMainLooper();

    // recreate runs a full destroy-and-create cycle; the new instance must restore one page, one
    // sticker and the palette, since change ran once here.
    MainActivity recreated = controller.recreate().get();
    ShadowLooper.idleMainLooper();
    assertEquals(1, recreated.viewModel.getPageCount());
    assertEquals(1, rows(recreated));
    assertEquals(1, stickers(recreated));
    assertEquals("draw_base", recreated.selectedDrawPalette);
  }
}
