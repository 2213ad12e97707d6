/*
 * Shows the sticker categories in a grid, backed by a CategoryStore kept in a static field and
 * shared across the process. On the first view creation the store is built and, if its cache file
 * is recent, filled from that serialized file. A filled store gets its adapter at once. Otherwise
 * faces.json is requested with OkHttp, and a MixedCallback with code 22 receives the reply
 * asynchronously. The visible flag and the adapter's fragment reference follow the resume state;
 * ConfirmClickListener reads visible before popping the back stack.
 */
package app.comic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.fileio.ComicFileUtils;
import app.picker.CategoryStore;
import gallery.CategoryAdapter;
import mobi.evvaren.rage.R;
import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class StickerCategoriesFragment extends InteractionFragment {
    /**
     * Stays false until the first onResume.
     */
    public boolean visible;
    public RecyclerView recyclerView;
    /**
     * Holds CategoryStore.instance, so every instance of this fragment sees the same list and the
     * same loaded flag.
     */
    public CategoryStore cache;
    public CategoryAdapter adapter;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);

        // menu_main is inflated and then every item is hidden, which leaves this screen with no
        // visible menu entries.
        for (int i = 0; i < menu.size(); ++i) {
            menu.getItem(i).setVisible(false);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        FragmentActivity activity = this.getActivity();

        View view = inflater.inflate(R.layout.fragment_picker, container, false);
        // Without an activity there is no cache directory or resources, so the empty layout is
        // returned and no store is built.
        if (activity == null) {
            return view;
        }
        // The store is built only once per process. Later views reuse it even if its file has
        // since expired, because expiry is checked only here.
        if (CategoryStore.instance == null) {
            CategoryStore store = new CategoryStore();
            store.loaded = false;
            File cacheDir = activity.getCacheDir();
            File file = new File(cacheDir, "categories");
            store.file = file;
            store.categories = new ArrayList<>();
            // The cached category list is used while it is less than a week old
            Calendar calendar = Calendar.getInstance();
            Date now = calendar.getTime();
            // The expiry is lastModified plus seven days. A file written 3 days ago is read; one
            // written 8 days ago is not. A missing file reports 0, but exists() below rules that
            // case out.
            calendar.setTimeInMillis(file.lastModified());
            calendar.add(Calendar.DATE, 7);
            Date expiry = calendar.getTime();
            if (file.exists() && expiry.after(now)) {
                // try-with-resources closes both streams. After an IOException the list stays
                // empty and loaded stays false, so the network path runs. A ClassNotFoundException
                // also deletes the file.
                try (FileInputStream fileStream = new FileInputStream(file);
                        ObjectInputStream objectStream = new ObjectInputStream(fileStream)) {
                    store.categories = (ArrayList) objectStream.readObject();
                    store.loaded = true;
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
            CategoryStore.instance = store;
        }
        this.cache = CategoryStore.instance;

        // Same arithmetic as the category images grid: the screen width over the thumbnail width,
        // both in dp, truncated.
        float sizeDp = activity.getResources().getDimensionPixelSize(R.dimen.gallery_thumbnail_size) / activity.getResources().getDisplayMetrics().density;
        float screenWidthDp = activity.getResources().getDisplayMetrics().widthPixels / activity.getResources().getDisplayMetrics().density;
        int numColumns = (int)(screenWidthDp / sizeDp);
        this.recyclerView = (RecyclerView)view.findViewById(R.id.gallery_recyclerview);
        this.recyclerView.setLayoutManager(new GridLayoutManager(this.getActivity(), numColumns));
        // When the store is not loaded, adapter stays null here and the list is fetched instead.
        if (this.cache.loaded) {
            this.adapter = new CategoryAdapter(this.getActivity(), this.cache.categories);
            this.adapter.fragment = this;
            this.recyclerView.setAdapter(this.adapter);
        } else {
            // Offline, FORCE_CACHE makes OkHttp answer only from its HTTP cache, with a 504 if
            // nothing is cached. Online, FORCE_NETWORK bypasses the cache.
            CacheControl strategy = CacheControl.FORCE_CACHE;
            if (ComicFileUtils.isNetworkAvailable(activity)) {
                strategy = CacheControl.FORCE_NETWORK;
            }
            OkHttpClient client = ComicFileUtils.buildHttpClient(activity);
            Request.Builder builder = new Request.Builder();
            String root = ComicFileUtils.isEmulator() ? "http://10.0.2.2" : ComicFileUtils.getServerUrl(activity);
            String url = root + "/img/faces/faces.json";
            builder.url(url);
            String cacheControl = strategy.toString();
            // An empty policy string removes the header instead of sending an empty value. Both
            // policies chosen above produce non-empty strings, so the header is set.
            if (cacheControl.length() == 0) {
                builder.removeHeader("Cache-Control");
            } else {
                builder.header("Cache-Control", cacheControl);
            }
            Request request = builder.build();
            Call call = client.newCall(request);
            // enqueue runs the call on OkHttp's dispatcher threads, and the callback receives the
            // result there, not on the UI thread.
            app.events.MixedCallback callback = new app.events.MixedCallback(this, 22);
            call.enqueue(callback);
        }
        return view;
    }

    @Override
    public final void onPause() {
        this.visible = false;
        // adapter is null when the store was not loaded at view creation.
        if (this.adapter != null) {
            this.adapter.fragment = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.visible = true;
        if (this.adapter != null) {
            this.adapter.fragment = this;
        }
    }
}
