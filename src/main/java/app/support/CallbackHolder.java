/*
 * Handles an OkHttp response. A successful body is written to a new temp file under the cache's
 * stickers folder, and that file's URI goes to an ActionRunnable of kind 7. A non-success status,
 * or any IOException while saving, reaches onFailure, which hands the exception to an
 * ActionRunnable of kind 8. Both runnables are posted to the main looper because OkHttp calls
 * these methods off the main thread.
 */
package app.support;

import android.content.ClipboardManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.tasks.ActionRunnable;

import mobi.evvaren.rage.MainActivity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The clipboard paste's HTTP callback (kind 29): the fetched picture is kept in cache/stickers and
 * added as an image sticker; a failure shows the import error.
 */
public final class CallbackHolder implements Callback {
    public final MainActivity activity;
    public final String url;
    public final ClipboardManager clipboard;
    public final int kind;

    public CallbackHolder(MainActivity activity, String url, ClipboardManager clipboard, int kind, boolean unused) {
        this.activity = activity;
        this.url = url;
        this.clipboard = clipboard;
        this.kind = kind;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        new Handler(Looper.getMainLooper()).post(new ActionRunnable(8, this, e));
    }

    @Override
    public void onResponse(Call call, Response response) {
        try {
            if (!response.isSuccessful()) {
                // A non-2xx status such as "404 Not Found" becomes an IOException, so it takes the
                // same failure path as a network error.
                throw new IOException(response.code() + " " + response.message());
            }
            File folder = new File(activity.getCacheDir(), "stickers");
            // The mkdirs result is ignored; if the folder can't be made, createTempFile throws and
            // the failure path runs.
            folder.mkdirs();
            // Each paste gets a unique file name, so earlier pastes are not overwritten.
            File file = File.createTempFile("paste-", ".img", folder);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(response.body().bytes());
            }
            new Handler(Looper.getMainLooper()).post(new ActionRunnable(7, this, Uri.fromFile(file).toString()));
        } catch (IOException e) {
            onFailure(call, e);
        } finally {
            // The response is closed on both success and failure, which releases its connection.
            response.close();
        }
    }
}
