/*
 * Robolectric tests for the sticker picker, run against a local server: either ContentServer
 * serving stubs/content, or a hand-built HttpServer. serveFrom points the app at a server URL,
 * openPicker opens the picker from the editor menu, and pick goes from category to image and taps
 * it. Along the way, pick checks each thumbnail by comparing its centre pixel with the stub PNG
 * decoded locally. Network and image loading run off the main thread while Robolectric's main
 * looper stays paused, so waitFor both sleeps and advances the looper until a condition holds. The
 * tests cover adding a picked sticker and saving its use count, ordering by most used from the
 * cache file and from the saved counts, fetching the list only once when the picker is reopened,
 * and the failure toasts.
 */
package app.comic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.controls.ImageStickerView;
import app.fileio.ComicFileUtils;
import app.picker.CategoryStore;

import gallery.CategoryViewHolder;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.StartTest;
import mobi.evvaren.rage.models.Category;
import mobi.evvaren.rage.models.Image;
import mobi.evvaren.rage.models.StickerImage;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubserver.ContentServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerPickerTest {
  /** Polls (moving the main looper's clock on) until done, for work on OkHttp's and Picasso's threads. */
  public static void waitFor(BooleanSupplier done) throws InterruptedException {
    // At most 750 rounds of 20 ms, about 15 s. The sleep lets the other threads run, and idling
    // moves the paused clock by 20 ms so that delayed posts are delivered.
    for (int i = 0; i < 750 && !done.getAsBoolean(); i++) {
      Thread.sleep(20);
      ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
    }
    // Checked once more so that a timeout fails here instead of letting the caller run on.
    assertTrue(done.getAsBoolean());
  }

  public static Fragment shown(MainActivity activity) {
    // Returns whichever fragment currently fills the main container, so callers cast it to the
    // screen they expect.
    return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  /** The centre pixel of what the image view shows, once it shows a bitmap. */
  public static int shownCentre(ImageView view) throws InterruptedException {
    // Until then, the view may be hidden or may hold no drawable, or a drawable that is not a
    // bitmap.
    waitFor(() -> view.isShown() && view.getDrawable() instanceof BitmapDrawable);
    return centre(((BitmapDrawable) view.getDrawable()).getBitmap());
  }

  public static int centre(Bitmap bitmap) {
    // Samples the middle pixel; for a 20×20 bitmap this is pixel (10, 10). A single pixel is
    // enough to tell the stub images apart in these tests.
    return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
  }

  public static int stubCentre(String path) throws Exception {
    // The path is relative to the faces folder, for example "happy/grin.png". The file is the same
    // one the server sends.
    byte[] png = Files.readAllBytes(Paths.get("stubs/content/img/faces", path));
    return centre(BitmapFactory.decodeByteArray(png, 0, png.length));
  }

  public static StickerImage lastSticker(StickerEditorFragment editor) {
    // Returns the last sticker in the model. The cast fails if that sticker is not an image
    // sticker.
    return (StickerImage) editor.comicModel.getStickers().get(editor.comicModel.getStickers().size() - 1);
  }

  public static ImageView lastStickerImage(StickerEditorFragment editor) {
    // New stickers are appended to the container, so the last child is the newest one.
    return ((ImageStickerView) editor.stickerContainer.getChildAt(editor.stickerContainer.getChildCount() - 1)).getMainView();
  }

  static void serveFrom(String url) {
    // Clears the static store as well as writing "server_url". commit() writes synchronously, so
    // the setting is in place before the next step reads it.
    CategoryStore.instance = null;
    ComicFileUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putString("server_url", url).commit();
  }

  static StickerCategoriesFragment openPicker(MainActivity activity) {
    ShadowLooper.idleMainLooper();
    // Confirms that the editor's menu is showing before its picker item is clicked.
    assertTrue(activity.toolbar.getMenu().findItem(R.id.top_menu_editor).isVisible());
    shadowOf(activity).clickMenuItem(R.id.action_default);
    ShadowLooper.idleMainLooper();
    return (StickerCategoriesFragment) shown(activity);
  }

  static int indexOf(List<?> list, Predicate<Object> wanted) {
    int index = 0;
    // There is no bounds check: if nothing matches, list.get throws and the test fails.
    while (!wanted.test(list.get(index))) {
      index++;
    }
    return index;
  }

  static void click(RecyclerView list, int position) throws InterruptedException {
    // RecyclerView binds rows only after layout, so the holder is waited for before it is clicked.
    waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
    list.findViewHolderForAdapterPosition(position).itemView.performClick();
    ShadowLooper.idleMainLooper();
  }

  /** Opens the picker from the editor's menu, then the category, then taps the image. */
  static void pick(MainActivity activity, String categoryId, String imageName) throws Exception {
    StickerCategoriesFragment picker = openPicker(activity);
    // The adapter is set only once the category list has arrived.
    waitFor(() -> picker.recyclerView.getAdapter() != null);
    int position = indexOf(picker.cache.categories, c -> ((Category) c).id.equals(categoryId));
    // Thumbnail names are relative to their category folder, which gives "<id>/<thumbnail>" under
    // the faces stubs.
    String thumbnail = categoryId + "/" + ((Category) picker.cache.categories.get(position)).thumbnail;
    waitFor(() -> picker.recyclerView.findViewHolderForAdapterPosition(position) != null);
    // Checks that the row shows its own category's thumbnail and not some other image.
    assertEquals(stubCentre(thumbnail), shownCentre(((CategoryViewHolder) picker.recyclerView.findViewHolderForAdapterPosition(position)).imageView));
    click(picker.recyclerView, position);
    CategoryImagesFragment images = (CategoryImagesFragment) shown(activity);
    assertEquals(categoryId, images.category.id);
    // The image is found by file name in the category's list, then tapped in the gallery list.
    click(images.getView().findViewById(R.id.gallery_recyclerview), indexOf(images.images, i -> ((Image) i).name.equals(imageName)));
  }

  @Test
  public void pickingAnImageAddsItsStickerAndSavesItsUseCount() throws Exception {
    ContentServer server = ContentServer.start(new File("stubs/content"));
    try {
      serveFrom(server.url());
      MainActivity activity = StartTest.startEditorWithAPage();
      pick(activity, "happy", "grin.png");

      StickerEditorFragment editor = (StickerEditorFragment) shown(activity);
      // The sticker's URL is built as server + "/img/faces/" + category + "/" + name.
      assertEquals(server.url() + "/img/faces/happy/grin.png", lastSticker(editor).getImageUrl());
      assertEquals(stubCentre("happy/grin.png"), shownCentre(lastStickerImage(editor)));
      JSONObject counts = new JSONObject(ComicFileUtils.getPreferences(activity).getString("imageFreqs", "{}"));
      // The count key joins "image/", the category id and the file name with no separator, for
      // example "image/happygrin.png".
      assertEquals(1, counts.getInt("image/happygrin.png"));
      // Back in the editor, the toolbar shows the drawer indicator again.
      assertTrue(activity.drawerToggle.indicatorEnabled);
    } finally {
      server.stop();
    }
  }

  @Test
  public void useCountsPutTheMostUsedFirstFromTheCacheAndFromTheSavedCounts() throws Exception {
    ContentServer server = ContentServer.start(new File("stubs/content"));
    try {
      serveFrom(server.url());
      // Records one use of sad/tear.png, which the two checks below must put first.
      pick(StartTest.startEditorWithAPage(), "sad", "tear.png");
    } finally {
      server.stop();
    }
    // a new process: the list comes from cacheDir/categories, the server is down
    serveFrom(server.url());
    assertMostUsedFirst(openPicker(StartTest.startEditorWithAPage()));

    // no cache: the list comes from the server, the counts from "imageFreqs"
    assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "categories").delete());
    // A new server may get another port, so the URL is set again.
    server = ContentServer.start(new File("stubs/content"));
    try {
      serveFrom(server.url());
      StickerCategoriesFragment picker = openPicker(StartTest.startEditorWithAPage());
      waitFor(() -> picker.recyclerView.getAdapter() != null);
      assertMostUsedFirst(picker);
    } finally {
      server.stop();
    }
  }

  static void assertMostUsedFirst(StickerCategoriesFragment picker) {
    assertTrue(picker.recyclerView.getAdapter() != null);
    Category first = (Category) picker.cache.categories.get(0);
    assertEquals("sad", first.id);
    // The used image leads its category, with the one recorded use as its frequency.
    assertEquals("tear.png", first.getImages().get(0).name);
    assertEquals(1, first.getImages().get(0).frequency);
  }

  @Test
  public void thePickerOpenedAgainBeforeItsListCameGetsTheListOnce() throws Exception {
    // the list is answered once two requests for it wait
    CountDownLatch asked = new CountDownLatch(2);
    byte[] list = Files.readAllBytes(Paths.get("stubs/content/img/faces/faces.json"));
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
    // A cached pool lets both handlers block at once. On a single thread, the first request would
    // hold the only thread until its 15 s wait ran out.
    server.setExecutor(Executors.newCachedThreadPool());
    server.createContext("/", exchange -> {
      asked.countDown();
      try {
        // Each request waits here until the other one arrives, or until 15 s pass.
        asked.await(15, TimeUnit.SECONDS);
      } catch (InterruptedException e) {
        throw new IOException(e);
      }
      // The length is sent up front, from the byte count of faces.json.
      exchange.sendResponseHeaders(200, list.length);
      exchange.getResponseBody().write(list);
      exchange.close();
    });
    server.start();
    try {
      // Port 0 lets the system choose a free port, which is read back here.
      serveFrom("http://127.0.0.1:" + server.getAddress().getPort());
      MainActivity activity = StartTest.startEditorWithAPage();
      openPicker(activity);
      // Backing out before the list arrives and then reopening the picker leaves two requests
      // waiting at once.
      activity.getOnBackPressedDispatcher().onBackPressed();
      StickerCategoriesFragment picker = openPicker(activity);
      waitFor(() -> picker.recyclerView.getAdapter() != null);
      // Gives a second answer time to arrive: if it were applied, categories would show up twice.
      Thread.sleep(500);
      // happy, sad and the group's one category, each once
      assertEquals(3, picker.cache.categories.size());
    } finally {
      // Stops the server with no delay.
      server.stop(0);
    }
  }

  @Test
  public void withoutServerOrCacheTheFailureToastShowsAndThePickerCloses() throws Exception {
    // nothing listens on the discard port
    serveFrom("http://127.0.0.1:9");
    MainActivity activity = StartTest.startEditorWithAPage();
    // the failure may come back before the picker is looked at, so it is only opened here
    shadowOf(activity).clickMenuItem(R.id.action_default);
    // The picker closes again, leaving the editor showing.
    waitFor(() -> shown(activity) instanceof StickerEditorFragment);
    // The toast is the error text, ": ", and then some detail about the failure.
    assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.error_loading_categories) + ": "));
    // the home button opens the drawer again
    assertTrue(activity.drawerToggle.indicatorEnabled);

    // offline, with nothing in the HTTP cache either
    shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    openPicker(activity);
    // With no network, a different toast is expected, and it is polled for.
    waitFor(() -> activity.getString(R.string.error_internet_not_working).equals(ShadowToast.getTextOfLatestToast()));
  }
}
