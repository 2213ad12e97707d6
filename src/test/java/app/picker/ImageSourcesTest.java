package app.picker;

import static app.comic.StickerPickerTest.lastSticker;
import static app.comic.StickerPickerTest.lastStickerImage;
import static app.comic.StickerPickerTest.shown;
import static app.comic.StickerPickerTest.shownCentre;
import static mobi.evvaren.rage.StartTest.startEditorWithAPage;
import static app.comic.StickerPickerTest.stubCentre;
import static app.comic.StickerPickerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.MenuItem;
import android.view.ViewGroup;

import app.comic.StickerEditorFragment;
import app.fileio.ComicFilesTest;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.Page;
import mobi.evvaren.rage.models.PageImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.ContentServer;

/**
 * Native graphics makes the bitmaps encode and decode for real, so the colour shown on screen can
 * be read back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSourcesTest {
  /** A picture of one colour, 60x30, made here and served under a content Uri. */
  public static Uri picture(String name, int colour) {
    // Wider than tall, so the rotation test can tell a turned picture by its shape.
    Bitmap bitmap = Bitmap.createBitmap(60, 30, Bitmap.Config.ARGB_8888);
    bitmap.eraseColor(colour);
    ByteArrayOutputStream png = new ByteArrayOutputStream();
    // Encoded once; each open gets a new stream over the same bytes, so the app can read the
    // picture more than once.
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
    // All pictures share this authority, which the Gallery test registers a provider for.
    Uri uri = Uri.parse("content://picker.test/" + name);
    shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
        .registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
    return uri;
  }

  /** Answers the picker the app just started with the given picture; returns the picker's action. */
  public static String answer(MainActivity activity, Uri uri) {
    // The action is not checked here; it is returned so a test can assert it.
    ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
    ShadowLooper.idleMainLooper();
    return started.intent.getAction();
  }

  @Test
  public void pickedImagesBecomeAStickerAndAFullPanelPage() throws Exception {
    MainActivity activity = startEditorWithAPage();
    StickerEditorFragment editor = (StickerEditorFragment) shown(activity);
    Uri blue = picture("blue.png", Color.BLUE);
    shadowOf(activity).clickMenuItem(R.id.getImage);
    answer(activity, blue);
    // The sticker keeps the picked uri as its image url.
    assertEquals(blue.toString(), lastSticker(editor).getImageUrl());
    assertEquals(Color.BLUE, shownCentre(lastStickerImage(editor)));

    Uri green = picture("green.png", Color.GREEN);
    shadowOf(activity).clickMenuItem(R.id.getFullPanelImage);
    answer(activity, green);
    // A full-panel pick adds a page rather than a sticker.
    Page page = editor.comicModel.getLastPage();
    assertEquals(Page.Format.FULL_IMAGE, page.getFormat());
    assertEquals(green.toString(), ((PageImage) page).getImageUrl());
    ViewGroup rows = editor.pageRowContainer;
    // The last page row's image view shows the picture.
    assertEquals(Color.GREEN, shownCentre(rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.imageView)));
  }

  /** A gallery that answers the orientation query with 90. */
  public static class Gallery extends ComicFilesTest.Folder {
    /**
     * Static, so the test can check after the app has used the cursor that it was closed.
     */
    static MatrixCursor answer;

    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      // The cursor has one column per projection entry. addRow needs as many values as there are
      // columns, so this answers one-column projections only.
      answer = new MatrixCursor(projection);
      answer.addRow(new Object[] {90});
      return answer;
    }
  }

  @Test
  public void aPictureIsTurnedByTheOrientationItsGalleryGivesAndTheAnswerIsClosed() throws Exception {
    MainActivity activity = startEditorWithAPage();
    StickerEditorFragment editor = (StickerEditorFragment) shown(activity);
    // Queries on picture uris now reach Gallery, which answers 90.
    Robolectric.setupContentProvider(Gallery.class, "picker.test");
    Uri wide = picture("wide.png", Color.RED);
    shadowOf(activity).clickMenuItem(R.id.getImage);
    answer(activity, wide);
    shownCentre(lastStickerImage(editor));
    Bitmap shown = ((BitmapDrawable) lastStickerImage(editor).getDrawable()).getBitmap();
    // The picture is 60x30, so a height greater than its width shows it was turned by the 90 the
    // query gave.
    assertTrue(shown.getHeight() > shown.getWidth());
    assertTrue(Gallery.answer.isClosed());
  }

  @Test
  public void aPicturePanelIsAsWideAsAFullPanel() throws Exception {
    MainActivity activity = startEditorWithAPage();
    StickerEditorFragment editor = (StickerEditorFragment) shown(activity);
    // startEditorWithAPage added a full page through the shown Pages item
    assertTrue(activity.toolbar.getMenu().findItem(R.id.leftMenu).isVisible());
    ViewGroup rows = editor.pageRowContainer;
    // The width of the first page's first panel, measured before the picture page is added.
    int width = ((ViewGroup) rows.getChildAt(0)).getChildAt(0).getWidth();
    shadowOf(activity).clickMenuItem(R.id.getFullPanelImage);
    answer(activity, picture("grey.png", Color.GRAY));
    // The returned colour is not used here.
    shownCentre(rows.getChildAt(1).findViewById(R.id.imageView));
    ShadowLooper.idleMainLooper();
    // Adding the picture panel must leave the full page's width unchanged, and the picture panel
    // must match that width.
    assertEquals(width, ((ViewGroup) rows.getChildAt(0)).getChildAt(0).getWidth());
    assertEquals(width, rows.getChildAt(1).findViewById(R.id.imageView).getWidth());
  }

  @Test
  public void permissionResultsOpenTheGalleryOrShowTheDenialToast() throws Exception {
    MainActivity activity = startEditorWithAPage();
    StickerEditorFragment editor = (StickerEditorFragment) shown(activity);
    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
    // -1 is PackageManager.PERMISSION_DENIED and 0 is PERMISSION_GRANTED.
    activity.onRequestPermissionsResult(115, permissions, new int[] {-1});
    assertEquals(activity.getString(R.string.permission_denied_read), ShadowToast.getTextOfLatestToast());
    activity.onRequestPermissionsResult(116, permissions, new int[] {-1});
    // The second denial adds a second toast with the same text.
    assertEquals(2, ShadowToast.shownToastCount());
    assertEquals(activity.getString(R.string.permission_denied_read), ShadowToast.getTextOfLatestToast());

    // granted: the gallery (ACTION_PICK) is asked, for a sticker (115) or a full-panel page (116)
    activity.onRequestPermissionsResult(115, permissions, new int[] {0});
    Uri red = picture("red.png", Color.RED);
    // answer takes the request the grant started, so its action shows that the gallery was asked
    // through ACTION_PICK.
    assertEquals(Intent.ACTION_PICK, answer(activity, red));
    assertEquals(red.toString(), lastSticker(editor).getImageUrl());
    activity.onRequestPermissionsResult(116, permissions, new int[] {0});
    assertEquals(Intent.ACTION_PICK, answer(activity, red));
    assertEquals(red.toString(), ((PageImage) editor.comicModel.getLastPage()).getImageUrl());
  }

  @Test
  public void aUrlOnTheClipboardIsPastedAsAStickerOrShowsTheImportError() throws Exception {
    // Serves the stubs/content folder at server.url(); the finally block stops it even when an
    // assertion fails.
    ContentServer server = ContentServer.start(new File("stubs/content"));
    try {
      MainActivity activity = startEditorWithAPage();
      StickerEditorFragment editor = (StickerEditorFragment) shown(activity);
      ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
      MenuItem pasteSpecial = activity.toolbar.getMenu().findItem(R.id.pasteSpecial);
      MenuItem pasteImage = pasteSpecial.getSubMenu().findItem(R.id.pasteImage);
      // With text that is no address on the clipboard, opening the paste menu leaves the
      // paste-image item hidden.
      clipboard.setPrimaryClip(ClipData.newPlainText("", "no address"));
      editor.onOptionsItemSelected(pasteSpecial);
      assertFalse(pasteImage.isVisible());

      clipboard.setPrimaryClip(ClipData.newPlainText("", server.url() + "/img/faces/sad/tear.png"));
      editor.onOptionsItemSelected(pasteSpecial);
      assertTrue(pasteImage.isVisible());
      // The sticker count before pasting. The paste adds its sticker in the background, hence the
      // wait for one more.
      int stickers = editor.comicModel.getStickers().size();
      editor.onOptionsItemSelected(pasteImage);
      waitFor(() -> editor.comicModel.getStickers().size() == stickers + 1);
      assertEquals(stubCentre("sad/tear.png"), shownCentre(lastStickerImage(editor)));

      // A file the server does not have: the paste shows the import error followed by a detail
      // after the colon, and adds no sticker.
      clipboard.setPrimaryClip(ClipData.newPlainText("", server.url() + "/img/faces/sad/none.png"));
      editor.onOptionsItemSelected(pasteImage);
      waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
      assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.importing_error) + ": "));
      assertEquals(stickers + 1, editor.comicModel.getStickers().size());
    } finally {
      server.stop();
    }
  }
}
