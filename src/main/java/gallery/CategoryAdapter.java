/*
 * Binds a list of Category objects to grid cells, each inflated from a layout and wrapped in a
 * CategoryViewHolder. A bound cell shows the category id as its title and a thumbnail that Picasso
 * loads into an ImageLoadTarget. The thumbnail URL joins a host, "/img/faces/", the id and the
 * thumbnail name. The fragment field is not set by the constructor; CategoryViewHolder reads it to
 * route clicks and does nothing while it is null.
 */
package gallery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.comic.StickerCategoriesFragment;

import app.fileio.ComicFileUtils;

import java.util.ArrayList;

import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.Category;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Adapter for the category grid.
 */
public final class CategoryAdapter extends RecyclerView.Adapter {
    public final LayoutInflater inflater;
    public final ArrayList categories;
    /**
     * Stays null until assigned; until then CategoryViewHolder ignores taps on every cell.
     */
    public StickerCategoriesFragment fragment;

    public CategoryAdapter(Context context, ArrayList arrayList) {
        this.inflater = LayoutInflater.from(context);
        this.categories = arrayList;
    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        View itemView = this.inflater.inflate(R.layout.grid_items_items, recyclerView, false);
        return new CategoryViewHolder(this, itemView);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        ArrayList categories = this.categories;
        // The guard skips binding for a null list or an out-of-range position, leaving the
        // recycled cell showing whatever it had before.
        if (categories != null && categories.size() > i) {
            String categoryId = ((Category) categories.get(i)).id;
            String thumbnail = ((Category) categories.get(i)).thumbnail;
            View imageView = categoryViewHolder.imageView;
            String imgUrl = new StringBuilder()
                    .append(ComicFileUtils.isEmulator() ? "http://10.0.2.2" : ComicFileUtils.getServerUrl(imageView.getContext()))
                    .append("/img/faces/")
                    .append(categoryId)
                    .append("/")
                    .append(thumbnail)
                    .toString();

            // Kind 0 makes ImageLoadTarget cast its target to a bare ImageView. Picasso holds a
            // Target only weakly, so storing it as the view's tag keeps it alive until the load
            // finishes.
            ImageLoadTarget loaderTarget = new ImageLoadTarget(imageView, 0);
            // ImageLoadTarget sets this tag back to null in onBitmapFailed and onBitmapLoaded, but not in onPrepareLoad.
            imageView.setTag(loaderTarget);
            RequestCreator creator = Picasso.get().load(imgUrl);
            // Decodes to at most 150 by 150 pixels; centerInside keeps the aspect ratio, so a 300
            // by 150 source becomes 150 by 75.
            creator.resize(150, 150);
            creator.centerInside();
            creator.into(loaderTarget);

            // The title shows the raw id, the same value used as a path segment in the URL.
            categoryViewHolder.titleView.setText(categoryId);
        }

    }
}
