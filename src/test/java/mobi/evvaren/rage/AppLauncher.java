package mobi.evvaren.rage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import app.fileio.ComicFileUtils;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubserver.ContentServer;

/**
 * The start command (see README): starts MainActivity as Android would, with the content server
 * stand-in running, saves a screenshot of the window to target/screen.png and prints what the
 * screen shows. Not a test: surefire runs it only when asked for by name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
  @Test
  public void start() throws Exception {
    ContentServer server = ContentServer.start(new File("stubs/content"));
    try {
      ComicFileUtils.getPreferences(RuntimeEnvironment.getApplication()).edit()
          .putString("server_url", server.url()).commit();
      MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
      ShadowLooper.idleMainLooper();
      View decor = activity.getWindow().getDecorView();
      Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      File shot = new File("target/screen.png");
      try (FileOutputStream out = new FileOutputStream(shot)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
      System.out.println("title: " + activity.getSupportActionBar().getTitle());
      System.out.println("fragment: " + (shown == null ? "none" : shown.getClass().getSimpleName()));
      System.out.println("start button: " + (activity.fab.isShown() ? "shown" : "hidden"));
      // the items the drawer shows as it opens
      activity.drawerToggle.onDrawerStateChanged(DrawerLayout.STATE_SETTLING);
      Menu menu = activity.navMenu;
      StringBuilder items = new StringBuilder();
      for (int i = 0; i < menu.size(); i++) {
        MenuItem item = menu.getItem(i);
        // a group shows as a heading over its shown items, and not at all without them
        if (item.isVisible() && (!item.hasSubMenu() || item.getSubMenu().hasVisibleItems())) {
          items.append(items.length() == 0 ? "" : ", ").append(item.getTitle());
          String separator = ": ";
          for (int j = 0; item.hasSubMenu() && j < item.getSubMenu().size(); j++) {
            if (item.getSubMenu().getItem(j).isVisible()) {
              items.append(separator).append(item.getSubMenu().getItem(j).getTitle());
              separator = "; ";
            }
          }
        }
      }
      System.out.println("drawer menu: " + items);
      System.out.println("screenshot: " + shot.getAbsolutePath());
    } finally {
      server.stop();
    }
  }
}
