/*
 * Static helpers for the comic creator: unit conversion, default SharedPreferences access,
 * connectivity checks, bitmap drawing and capture, and reading and writing comic models as JSON.
 * Model I/O runs from getMapper through getReader or getWriter to loadModelFromUri or writeModel,
 * which writeModelToUri and saveModelToStorage both call, so every save stamps the current format
 * version first. The Jackson mapper and the OkHttp client are lazy process-wide singletons created
 * under the class lock. saveViewImage chains captureView, a MediaStore or file destination, and,
 * for files only, an EXIF tag and a media scan.
 */
package app.fileio;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;
import androidx.preference.PreferenceManager;

import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectReader;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.module.SimpleModule;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.ComicCreatorModel;
import mobi.evvaren.rage.models.Sticker;
import mobi.evvaren.rage.models.json.StickerDeserializer;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Units, preferences, network, bitmaps and the comic files (.rage2, JSON through Jackson).
 */
public final class ComicFileUtils {
    /** The content server (faces.json, thumbnails, sticker images) unless "server_url" says otherwise. */
    public static final String DEFAULT_SERVER_URL = "https://assets.comics.example/lowres";

    /**
     * Created once by the synchronized getMapper and shared by every reader and writer.
     */
    private static ObjectMapper mapper;
    /**
     * Created once by the synchronized buildHttpClient and shared.
     */
    private static OkHttpClient httpClient;

    public static int dpToPx(Context context, int dp) {
        // applyDimension returns a float and the cast truncates it, so 10 dp at density 2.625
        // gives 26.25 and then 26 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static float pxToDp(Context context, float px) {
        // Unlike dpToPx there is no truncation, so 52.5 px at density 2.625 gives 20.0 dp.
        return px / context.getResources().getDisplayMetrics().density;
    }

    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** "" when the key is unset. */
    public static String getPreferenceString(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static boolean getPreferenceBoolean(Context context, String key) {
        // An unset key reads as false.
        return getPreferences(context).getBoolean(key, false);
    }

    public static String getServerUrl(Context context) {
        // The default applies only when the key is absent; a stored empty string is returned as it
        // is.
        return getPreferences(context).getString("server_url", DEFAULT_SERVER_URL);
    }

    public static String getFaceImageUrl(Context context, String categoryId, String imageName) {
        // On an emulator a fixed local host replaces the configured server, so category "happy"
        // and image "a.png" give that host followed by /img/faces/happy/a.png.
        return (isEmulator() ? "http://10.0.2.2" : getServerUrl(context)) + "/img/faces/" + categoryId + "/" + imageName;
    }

    /** Where the comics are saved below API 29 (and the legacy file picker looks). */
    public static String getStorageDirectory(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the internal
        // files directory is used instead.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // Creates the directory if it is missing, so later FileOutputStream calls can open files
        // in it.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    public static boolean isEmulator() {
        // Build properties are compared with those of common emulator images, and a single match
        // is enough.
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk") || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.startsWith("sdk");
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** One client per process, with a disk cache in cacheDir/http so FORCE_CACHE works offline. */
    public static synchronized OkHttpClient buildHttpClient(Context context) {
        if (httpClient == null) {
            // The cache is capped at 20 * 1024 * 1024 = 20,971,520 bytes. The context is only used
            // on the first call; later calls return the existing client whatever context they
            // pass.
            Cache cache = new Cache(new File(context.getCacheDir(), "http"), 20L * 1024 * 1024);
            httpClient = new OkHttpClient.Builder().cache(cache).build();
        }
        return httpClient;
    }

    /** The failed-image placeholder drawn at width x height; never null. */
    public static Bitmap drawableToBitmap(Context context, int width, int height) {
        Drawable drawable = ContextCompat.getDrawable(context, R.drawable.ic_sticker_error);
        // createBitmap rejects zero or negative sizes, so each side is raised to at least 1; for
        // example 0 x 120 becomes 1 x 120.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The bounds span the whole canvas, so the placeholder is stretched to the requested size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /** The view drawn into a new bitmap; null when it has no size or memory runs out. */
    public static Bitmap captureView(View view) {
        try {
            // createBitmap throws IllegalArgumentException for a view with zero width or height,
            // for example before layout; that exception and an OutOfMemoryError both give null.
            Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
            view.draw(new Canvas(bitmap));
            return bitmap;
        } catch (IllegalArgumentException | OutOfMemoryError e) {
            return null;
        }
    }

    public static void deleteRecursively(File file) {
        // listFiles returns null for a plain file, so the recursion ends there and only the delete
        // runs.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are removed first because a directory must be empty before it can be
                // deleted.
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    public static float distance(PointF a, PointF b) {
        // This is the Euclidean distance, so (0,0) and (3,4) give 5.
        return PointF.length(a.x - b.x, a.y - b.y);
    }

    /** The view's centre in window coordinates (as getLocationInWindow). */
    public static PointF getCenterOnScreen(View view) {
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        // Half the size is added to the top-left corner, so a 100 x 50 view at (10, 20) gives (60,
        // 45); float division keeps odd sizes exact, for example 101 wide gives 50.5.
        return new PointF(location[0] + view.getWidth() / 2.0f, location[1] + view.getHeight() / 2.0f);
    }

    /**
     * The mapper for saved comics: stickers without "type" are read by StickerDeserializer, which
     * infers the type.
     */
    public static synchronized ObjectMapper getMapper() {
        if (mapper == null) {
            SimpleModule module = new SimpleModule();
            module.addDeserializer(Sticker.class, new StickerDeserializer());
            mapper = new ObjectMapper();
            // Polymorphic values that carry no type information fall back to the declared base
            // type instead of failing to deserialize.
            mapper.configure(MapperFeature.USE_BASE_TYPE_AS_DEFAULT_IMPL, true);
            mapper.registerModule(module);
        }
        return mapper;
    }

    /** ImageUrlSerializer and ImageUrlDeserializer read the Context from attribute "context". */
    public static ObjectReader getReader(Context context) {
        // ObjectReader and ObjectWriter are immutable, so each call builds one that carries its
        // own context attribute without changing the shared mapper.
        return getMapper().readerFor(ComicCreatorModel.class).withAttribute("context", context);
    }

    public static ObjectWriter getWriter(Context context) {
        return getMapper().writerFor(ComicCreatorModel.class).withAttribute("context", context);
    }

    /** null when the Uri cannot be opened. */
    public static ComicCreatorModel loadModelFromUri(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        // Some providers return null here; a Uri that cannot be found throws FileNotFoundException
        // instead.
        if (in == null) {
            return null;
        }
        try {
            // The stream is closed in finally, whether parsing succeeds or throws.
            return getReader(context).readValue(in);
        } finally {
            in.close();
        }
    }

    /** Writes the model as JSON; an in-memory model is always in dp, so the current format version. */
    public static void writeModel(Context context, OutputStream out, ComicCreatorModel model) throws IOException {
        // The version is set on the caller's model object itself before serialization.
        model.setFormatVersion(ComicCreatorModel.CURRENT_FORMAT_VERSION);
        try {
            getWriter(context).writeValue(out, model);
        } finally {
            // writeModel owns the stream and closes it even when writing fails, so callers must
            // not use it afterwards.
            out.close();
        }
    }

    public static void writeModelToUri(Context context, Uri uri, ComicCreatorModel model) throws IOException {
        // Mode "wt" truncates the existing document, so a shorter save leaves no old bytes at its
        // end.
        OutputStream out = context.getContentResolver().openOutputStream(uri, "wt");
        if (out == null) {
            throw new IOException("Cannot open " + uri);
        }
        writeModel(context, out, model);
    }

    /** Writes getStorageDirectory()/baseName.rage2; false on failure. */
    public static boolean saveModelToStorage(Context context, String baseName, ComicCreatorModel model) {
        try {
            // An existing file with the same name is overwritten. Any IOException from opening or
            // writing, including FileNotFoundException, is caught and turned into false.
            writeModel(context, new FileOutputStream(new File(getStorageDirectory(context), baseName + ".rage2")), model);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Saves the view as a JPEG picture: from API 29 into MediaStore (Pictures/), below into the
     * public Pictures folder. false when the view could not be captured or stored.
     */
    public static boolean saveViewImage(Context context, View view) throws IOException {
        Bitmap bitmap = captureView(view);
        if (bitmap == null) {
            return false;
        }
        // The millisecond timestamp gives each save a distinct name, such as Comic-123456.jpeg.
        String name = "Comic-" + System.currentTimeMillis() + ".jpeg";
        OutputStream out;
        File file = null;
        // From API 29 the image is inserted through MediaStore under the Pictures relative path;
        // on older versions a file is written directly into the public Pictures folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            out = context.getContentResolver().openOutputStream(uri);
        } else {
            File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            dir.mkdirs();
            file = new File(dir, name);
            out = new FileOutputStream(file);
        }
        // openOutputStream can return null, and then nothing is written.
        if (out == null) {
            return false;
        }
        try {
            // JPEG quality is 90 out of 100. When compress returns false the method returns false,
            // and the finally block still closes the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return false;
            }
        } finally {
            out.close();
        }
        // Only the direct-file path gets the EXIF tag and the media scan; on the MediaStore path
        // the entry is created in the media store by the insert.
        if (file != null) {
            writeUserCommentToFile(context, file.getAbsolutePath());
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
        }
        return true;
    }

    /** Tags a JPEG with the app's name as its EXIF user comment. */
    public static void writeUserCommentToFile(Context context, String path) {
        try {
            // saveAttributes rewrites the file. An IOException is printed and not thrown, so
            // saveViewImage still returns true for an untagged image.
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_USER_COMMENT, context.getString(R.string.app_name));
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
