/*
 * Robolectric tests of saving and opening comic files through the system's document tree and
 * pickers. The nested ContentProvider acts as a documents provider over a temporary folder.
 * register publishes it and returns the tree uri, and document ids are absolute paths. Document
 * uris from uriOf or from call get stream suppliers, so the app's reads and writes land on real
 * files. The static helpers drive the activity: drawer items start requests, answer replies to the
 * oldest pending request, and shown and waitFor poll the main looper until a dialog or condition
 * appears. Each test gets a fresh folder, registered in the @Before method.
 */
package app.fileio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TableLayout;

import androidx.appcompat.app.AlertDialog;

import app.comic.StickerEditorFragment;
import app.controls.TextStickerView;
import app.picker.ActivityCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.StartTest;
import mobi.evvaren.rage.models.ComicCreatorModel;
import mobi.evvaren.rage.models.Page;
import mobi.evvaren.rage.models.Sticker;
import mobi.evvaren.rage.models.StickerDrawing;
import mobi.evvaren.rage.models.StickerImage;
import mobi.evvaren.rage.models.StickerText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Native graphics gives real bitmaps, so the drawing sticker's pixels can be compared with sameAs
 * after the comic is reopened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ComicFilesTest {
  /**
   * A new directory for each test, removed afterwards; root and tree are both made from it before
   * each test.
   */
  @Rule public TemporaryFolder temp = new TemporaryFolder();
  /**
   * root is the folder on disk, and tree is its document tree uri, which is handed to the app when
   * it asks for a folder.
   */
  private File root;
  private Uri tree;

  /**
   * A folder served as a document tree the way the system's document providers serve one
   * (Robolectric's resolver cannot reach a DocumentsProvider's query, so the contract is kept here).
   */
  public static class Folder extends ContentProvider {
    /**
     * Every uri this provider builds or answers uses this authority.
     */
    static final String AUTHORITY = "test.folder";

    /** Registers it (found by the document contract) and gives the tree uri of folder. */
    public static Uri register(File folder) {
      Application app = RuntimeEnvironment.getApplication();
      ProviderInfo info = new ProviderInfo();
      info.authority = AUTHORITY;
      info.name = Folder.class.getName();
      info.packageName = app.getPackageName();
      // Creates the provider instance that Robolectric routes this authority's calls to.
      Robolectric.buildContentProvider(Folder.class).create(info);
      // The package manager entry and the PROVIDER_INTERFACE filter are what let DocumentsContract
      // treat the authority as a documents provider.
      shadowOf(app.getPackageManager()).addOrUpdateProvider(info);
      shadowOf(app.getPackageManager()).addIntentFilterForProvider(
          new ComponentName(info.packageName, info.name), new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
      // The tree's document id is the folder's absolute path, the same scheme that query and call
      // decode with getDocumentId.
      return DocumentsContract.buildTreeDocumentUri(AUTHORITY, folder.getAbsolutePath());
    }

    /**
     * A plain document uri for a file, with its streams hooked up so the app can open it as if the
     * user had picked it.
     */
    public static Uri uriOf(File file) {
      return streams(DocumentsContract.buildDocumentUri(AUTHORITY, file.getAbsolutePath()));
    }

    /** The document's streams (Robolectric cannot close a provider's file descriptors). */
    static Uri streams(Uri uri) {
      // The document id is the file's absolute path, so the file is rebuilt straight from it.
      File file = new File(DocumentsContract.getDocumentId(uri));
      ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
      // The supplier is asked again on each open, so every read starts at the file's first byte. A
      // missing file becomes an unchecked exception because the supplier cannot throw a checked
      // one.
      resolver.registerInputStreamSupplier(uri, () -> {
        try {
          return new FileInputStream(file);
        } catch (FileNotFoundException e) {
          throw new IllegalStateException(e);
        }
      });
      // FileOutputStream opens the file truncated, so each save rewrites it whole rather than
      // appending.
      resolver.registerOutputStreamSupplier(uri, () -> {
        try {
          return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
          throw new IllegalStateException(e);
        }
      });
      return uri;
    }

    /**
     * No setup is needed, since all state lives in the files on disk.
     */
    @Override public boolean onCreate() {
      return true;
    }

    /** A document or, for a ".../children" uri, the documents in it. */
    @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
      // For a children uri getDocumentId gives the parent's id, so file is the folder whose
      // entries are listed.
      File file = new File(DocumentsContract.getDocumentId(uri));
      MatrixCursor cursor = new MatrixCursor(projection);
      File[] files = uri.getLastPathSegment().equals("children") ? file.listFiles() : new File[] {file};
      for (File each : files) {
        // A file that no longer exists, such as one just deleted, gives no row, and its query
        // returns an empty cursor.
        if (each.exists()) {
          MatrixCursor.RowBuilder row = cursor.newRow();
          // RowBuilder.add by column name ignores columns that are not in the projection, so any
          // projection the caller asks for works.
          row.add(Document.COLUMN_DOCUMENT_ID, each.getAbsolutePath());
          row.add(Document.COLUMN_DISPLAY_NAME, each.getName());
          row.add(Document.COLUMN_MIME_TYPE, each.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
          // Every entry claims write, delete, rename and create support, so the app's flag checks
          // pass for files and folders alike.
          row.add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE
              | Document.FLAG_SUPPORTS_RENAME | Document.FLAG_DIR_SUPPORTS_CREATE);
        }
      }
      return cursor;
    }

    /** Create (a name already taken fails, as the app expects), rename and delete. */
    @Override public Bundle call(String method, String arg, Bundle extras) {
      // For create, the uri in the extras names the parent folder; for rename and delete it names
      // the document itself.
      Uri uri = extras.getParcelable(DocumentsContract.EXTRA_URI);
      File file = new File(DocumentsContract.getDocumentId(uri));
      File result = null;
      String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
      if (method.equals("android:createDocument")) {
        result = new File(file, name);
        try {
          // mkdir and createNewFile return false when the name is taken, and that becomes a
          // failure. For example, creating Strip.rage2 twice fails the second time, so the app
          // must move on to another name.
          if (!(Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE))
              ? result.mkdir() : result.createNewFile())) {
            throw new IllegalStateException(name + " exists");
          }
        } catch (IOException e) {
          // Also reached when the parent does not exist, such as a name containing "/" whose first
          // part is no folder.
          throw new IllegalStateException(e);
        }
      } else if (method.equals("android:renameDocument")) {
        // The new name stays in the same parent folder.
        result = new File(file.getParentFile(), name);
        if (!file.renameTo(result)) {
          throw new IllegalStateException(name);
        }
      } else if (method.equals("android:deleteDocument")) {
        // The deletion's result is not checked, and result stays null, so the bundle comes back
        // empty.
        file.delete();
      }
      Bundle out = new Bundle();
      if (result != null) {
        // A uri reached through a tree keeps the tree prefix, so the app's later calls on it still
        // go through the tree. Either way, the new uri gets stream suppliers.
        out.putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.isTreeUri(uri)
            ? streams(DocumentsContract.buildDocumentUriUsingTree(uri, result.getAbsolutePath())) : uriOf(result));
      }
      return out;
    }

    @Override public String getType(Uri uri) {
      return null;
    }

    @Override public Uri insert(Uri uri, ContentValues values) {
      return null;
    }

    @Override public int delete(Uri uri, String selection, String[] args) {
      return 0;
    }

    @Override public int update(Uri uri, ContentValues values, String selection, String[] args) {
      return 0;
    }
  }

  /** Polls (idling the main looper) until done, up to 15 s. */
  public static void waitFor(BooleanSupplier done) throws InterruptedException {
    // The condition is checked before each sleep, so one that is already true returns at once.
    // Each pass idles the main looper so that results posted from background work get delivered.
    for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
      Thread.sleep(100);
      ShadowLooper.idleMainLooper();
    }
    // Fails the test if the condition is still false after the last pass.
    assertTrue(done.getAsBoolean());
  }

  public static MainActivity startEditor(ActivityController<MainActivity> controller) throws Exception {
    // setup moves the activity through create, start and resume and makes it visible.
    MainActivity activity = controller.setup().get();
    new ActivityCallback(activity, 11).clearAllEntries();
    StartTest.showEditor(activity);
    return activity;
  }

  private static void drawer(MainActivity activity, int id) {
    // Picks a drawer item the way a tap does, then idles so that whatever it posts runs.
    activity.onNavigationItemSelected(activity.navMenu.findItem(id));
    ShadowLooper.idleMainLooper();
  }

  /** The dialog on screen once it shows (posted from a background task). */
  public static AlertDialog shown() throws InterruptedException {
    // isShowing rules out an earlier dialog that has been dismissed, since that dialog stays the
    // latest until a new one is made.
    waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  public static void confirm(AlertDialog dialog) {
    // The positive button runs its listener; idling then lets anything it posts run.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    ShadowLooper.idleMainLooper();
  }

  /**
   * Depth-first search for the first EditText, so the prompt's input is found whatever layout
   * wraps it; returns null if there is none.
   */
  private static EditText input(View view) {
    if (view instanceof EditText) {
      return (EditText) view;
    }
    // For a view that is not a group the loop ends at once.
    for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
      EditText found = input(((ViewGroup) view).getChildAt(i));
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** Answers the activity's last request for a result with data. */
  private static void answer(MainActivity activity, String action, Uri data) {
    // Takes the oldest pending request for a result. The action check fails the test if the app
    // started a different kind of request.
    ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
    assertEquals(action, request.intent.getAction());
    // The reply is matched to the request's intent, so the activity receives it under the request
    // code it used.
    shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(data));
    ShadowLooper.idleMainLooper();
  }

  /** Names the comic in the prompt and waits for the "saved" toast; it is saved as expected. */
  private static void saveAs(String name, File expected) throws InterruptedException {
    AlertDialog prompt = shown();
    input(prompt.getWindow().getDecorView()).setText(name);
    // The count is taken before confirming, so only a toast shown after this save can satisfy the
    // wait.
    int toasts = ShadowToast.shownToastCount();
    confirm(prompt);
    String saved = RuntimeEnvironment.getApplication().getString(R.string.file_saved);
    // Both a new toast and the right text are needed, because the "saved" toast from an earlier
    // save would otherwise satisfy a later one.
    waitFor(() -> ShadowToast.shownToastCount() > toasts && saved.equals(ShadowToast.getTextOfLatestToast()));
    // A non-empty file at the expected path proves which name the app chose.
    assertTrue(expected.length() > 0);
  }

  /** Each sticker's place and size, and each page's format. */
  private static String layout(ComicCreatorModel model) {
    // Writes "x,y wxh; " for each sticker, then each page's format followed by a space. Two models
    // with equal strings have stickers and pages laid out alike.
    StringBuilder out = new StringBuilder();
    for (Sticker sticker : model.getStickers()) {
      out.append(sticker.getPosX()).append(',').append(sticker.getPosY()).append(' ')
          .append(sticker.getWidth()).append('x').append(sticker.getHeight()).append("; ");
    }
    for (Page page : model.getPages()) {
      out.append(page.getFormat()).append(' ');
    }
    return out.toString();
  }

  private static ComicCreatorModel open(MainActivity activity, File file) {
    // Import asks for a document, and answering with the file's uri starts loading it. The view
    // model is returned even while loading may still be running.
    drawer(activity, R.id.menu_import);
    answer(activity, Intent.ACTION_OPEN_DOCUMENT, Folder.uriOf(file));
    return activity.viewModel;
  }

  @Before
  public void aFolderToChoose() throws Exception {
    // The app makes its own subfolder inside this chosen folder.
    root = temp.newFolder("Documents");
    tree = Folder.register(root);
  }

  /** At xhdpi, where sizes in dp and in px differ. */
  @Test
  @Config(qualifiers = "xhdpi")
  public void comicSavedIntoTheChosenFolderOpensOnANewStart() throws Exception {
    // The first activity builds and saves the comic, and a second one, built after the first is
    // destroyed, reopens it. The checks therefore cover what the file holds, not state left in
    // memory.
    ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class);
    MainActivity activity = startEditor(first);
    StickerEditorFragment editor = (StickerEditorFragment) activity.mainFragment;
    // Two pages, one full and one split; the reopened page table must show both rows.
    shadowOf(activity).clickMenuItem(R.id.full_page);
    shadowOf(activity).clickMenuItem(R.id.split_page);
    ShadowLooper.idleMainLooper();
    shadowOf(activity).clickMenuItem(R.id.menu_add_default_text);
    ShadowLooper.idleMainLooper();
    // A typed text, bold, at the size the bar gives.
    EditText text = ((TextStickerView) editor.stickerContainer.getChildAt(0)).getMainView();
    text.requestFocus();
    shadowOf(activity).setCurrentFocus(text);
    ShadowLooper.idleMainLooper();
    // The steps after typing set the size and style that the reopened text must keep: 35 and bold.
    text.append("Hello");
    activity.findViewById(R.id.cancelButton).performClick();
    editor.textSizeBar.setProgress(50);
    shadowOf(activity).clickMenuItem(R.id.edit);
    ShadowLooper.idleMainLooper();
    // A drawing sticker.
    shadowOf(activity).clickMenuItem(R.id.action_share);
    ShadowLooper.idleMainLooper();
    long t = SystemClock.uptimeMillis();
    editor.drawingView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 50, 0));
    editor.drawingView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 150, 90, 0));
    shadowOf(activity).clickMenuItem(R.id.action_save_drawing);
    waitFor(() -> activity.viewModel.getStickers().size() == 2);
    // An image sticker from the photo picker.
    File picture = new File(root, "face.png");
    // These bytes become the picked picture, and the reopened image sticker must point at a file
    // holding exactly these bytes.
    Files.write(picture.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
    shadowOf(activity).clickMenuItem(R.id.getImage);
    answer(activity, "android.provider.action.PICK_IMAGES", Folder.uriOf(picture));
    // The bitmap and the layout are captured before saving so they can be compared with the
    // reopened comic.
    Bitmap drawing = ((StickerDrawing) activity.viewModel.getStickers().get(1)).getBitmap();
    String layout = layout(activity.viewModel);

    // Save: the folder is asked for once, then the name; the same name again gets " (1)".
    drawer(activity, R.id.menu_export);
    // The first export shows a dialog before the folder picker, and confirming it leads to the
    // tree request.
    confirm(shown());
    answer(activity, Intent.ACTION_OPEN_DOCUMENT_TREE, tree);
    // Saved files land in the app's subfolder of the chosen tree, not in root itself.
    File folder = new File(root, activity.appFolderName);
    saveAs("Strip", new File(folder, "Strip.rage2"));
    drawer(activity, R.id.menu_export);
    // Strip.rage2 already exists, so the provider's create fails and the app saves the second copy
    // under the numbered name.
    saveAs("Strip", new File(folder, "Strip (1).rage2"));
    // Once the first activity is destroyed, only the file carries the comic over.
    first.pause().stop().destroy();

    MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
    ComicCreatorModel model = open(second, new File(folder, "Strip.rage2"));
    // Loading runs in the background; three stickers means the text, the drawing and the image are
    // all back.
    waitFor(() -> model.getStickers().size() == 3);
    assertEquals(layout, layout(model));
    StickerText typed = (StickerText) model.getStickers().get(0);
    assertEquals("Hello", typed.getText());
    assertEquals(35, typed.getTextSize());
    assertEquals(StickerText.TypeStyle.BOLD, typed.getTypeStyle());
    assertTrue(drawing.sameAs(((StickerDrawing) model.getStickers().get(1)).getBitmap()));
    String image = ((StickerImage) model.getStickers().get(2)).getImageUrl();
    // The image url names a local file, and its bytes must equal the picked picture's.
    assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(new File(Uri.parse(image).getPath()).toPath()));
    // The views are checked as well as the model: three sticker views and two page rows.
    assertEquals(3, ((ViewGroup) second.findViewById(R.id.stickerContainer)).getChildCount());
    assertEquals(2, ((TableLayout) second.findViewById(R.id.frameLayout)).getChildCount());
  }

  /** A name that the folder refuses (its provider takes no "/") asks for the folder again. */
  @Test
  public void aNameTheFolderRefusesAsksForTheFolderAgain() throws Exception {
    MainActivity activity = startEditor(Robolectric.buildActivity(MainActivity.class));
    drawer(activity, R.id.menu_export);
    confirm(shown());
    answer(activity, Intent.ACTION_OPEN_DOCUMENT_TREE, tree);
    AlertDialog prompt = shown();
    // The name makes createNewFile look for a folder named Up in the app folder. That folder does
    // not exist, so the provider's create throws.
    input(prompt.getWindow().getDecorView()).setText("Up/Down");
    confirm(prompt);
    // Waits for a new dialog, so the button checked next belongs to the follow-up and not to the
    // dismissed prompt.
    waitFor(() -> ShadowDialog.getLatestDialog() != prompt);
    assertEquals(activity.getString(R.string.action_choose_folder),
        shown().getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
    // Nothing was written, not even an empty file.
    assertEquals(0, new File(root, activity.appFolderName).list().length);
  }

  /** Older files: stickers without "type", sizes in px (before version 3) turned into dp. */
  @Test
  @Config(qualifiers = "xhdpi")
  public void olderFileWithoutStickerTypesOpens() throws Exception {
    // Older format: the .rage extension, no sticker type field, and sizes in px. It is read at
    // xhdpi, where one dp is two px.
    File file = new File(root, "old.rage");
    Files.write(file.toPath(), ("{\"pages\":[{\"format\":\"FULL\"}],\"stickers\":["
        + "{\"posx\":40,\"posy\":80,\"width\":500,\"height\":300,\"text\":\"Hi\"},"
        + "{\"posx\":0,\"posy\":0,\"width\":340,\"height\":340,\"img\":{\"url\":\"http://127.0.0.1:9/a.png\"}}]}").getBytes());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    ComicCreatorModel model = open(activity, file);
    waitFor(() -> model.getStickers().size() == 2);
    StickerText text = (StickerText) model.getStickers().get(0);
    assertEquals("Hi", text.getText());
    // At density 2, posx 40 px becomes 20 dp, width 500 becomes 250, and the image's height of 340
    // becomes 170.
    assertEquals(20, text.getPosX(), 0.01);
    assertEquals(250, text.getWidth());
    assertEquals(170, ((StickerImage) model.getStickers().get(1)).getHeight());
    assertEquals(2, ((ViewGroup) activity.findViewById(R.id.stickerContainer)).getChildCount());
  }

  @Test
  public void fileThatIsNotAComicGivesItsMessage() throws Exception {
    // A .rage2 name whose content is plain text, not a comic.
    File file = new File(root, "notes.rage2");
    Files.write(file.toPath(), "shopping: milk".getBytes());
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Checked without polling: the empty model and the error toast are both in place once answer
    // has idled the looper.
    assertTrue(open(activity, file).getStickers().isEmpty());
    assertEquals(activity.getString(R.string.error_loading_file), ShadowToast.getTextOfLatestToast());
  }
}
