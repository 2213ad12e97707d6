/*
 * Shows a grid of image thumbnails for one category, using the fragment_picker layout. onCreate
 * reads a Category and an image list from the fragment arguments. onCreateView sizes the grid to
 * the screen and gives both values to a new ImageAdapter. The adapter keeps a reference to this
 * fragment, which onPause clears and onResume sets again.
 */
package app.comic;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.compat.BundleHelper;
import gallery.ImageAdapter;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.Category;

public class CategoryImagesFragment extends InteractionFragment {
    /**
     * Starts as an empty list from the constructor; onCreate replaces it with the list from the
     * arguments.
     */
    public ArrayList images;
    public Category category;
    public ImageAdapter adapter;

    public CategoryImagesFragment() {
        this.images = new ArrayList<>();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no arguments the category stays null, so onCreateView returns the bare layout and
        // no adapter is created.
        if (this.getArguments() == null) {
            this.category = null;
            this.images = new ArrayList<>();
            return;
        }

        // API 33 and later go through BundleHelper; older releases read the keys "category" and
        // "images" directly, so those keys must match the ones used when the arguments are built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.category = BundleHelper.getCategory(this.getArguments());
            this.images = BundleHelper.getImages(this.getArguments());
        } else {
            this.category = (Category)this.getArguments().getParcelable("category");
            this.images = this.getArguments().getParcelableArrayList("images");
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picker, container, false);

        // A null category leaves adapter null, which the pause and resume hooks check for.
        if (this.category == null) {
            return view;
        }

        Context context = this.getContext();
        if (context == null) {
            return view;
        }

        // The column count is the screen width divided by the thumbnail width, both in dp,
        // truncated: a 411dp screen with 100dp thumbnails gives 4 columns. The thumbnail must not
        // be wider than the screen, because GridLayoutManager needs at least one span.
        float sizeDp = context.getResources().getDimensionPixelSize(R.dimen.gallery_thumbnail_size) / context.getResources().getDisplayMetrics().density;
        float screenWidthDp = context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density;
        int numColumns = (int)(screenWidthDp / sizeDp);

        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.gallery_recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), numColumns));

        // The adapter gets this fragment's images list itself, not a copy, and it also gets the
        // category.
        ImageAdapter imageAdapter = new ImageAdapter();
        imageAdapter.inflater = LayoutInflater.from(context);
        imageAdapter.category = this.category;
        imageAdapter.images = this.images;
        this.adapter = imageAdapter;
        imageAdapter.fragment = this;
        recyclerView.setAdapter(imageAdapter);

        return view;
    }

    @Override
    public final void onPause() {
        // The adapter is null when onCreateView returned early.
        if (this.adapter != null) {
            this.adapter.fragment = null;
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.adapter != null) {
            this.adapter.fragment = this;
        }
    }
}
