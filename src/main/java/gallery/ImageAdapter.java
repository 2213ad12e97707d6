/*
 * Shows the images of one category in a grid of ImageViewHolder cells. Each cell's URL comes from
 * ComicFileUtils.getFaceImageUrl, given the category id and the name of the image at that
 * position. Picasso then loads the URL into an ImageLoadTarget of kind 1. Every field is assigned
 * directly rather than through a constructor.
 */
package gallery;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.comic.CategoryImagesFragment;

import app.fileio.ComicFileUtils;

import java.util.ArrayList;

import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.Category;
import mobi.evvaren.rage.models.Image;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Adapter for the images of one category.
 */
public final class ImageAdapter extends RecyclerView.Adapter {
    /**
     * No constructor sets these fields; inflater, images and category must be assigned before
     * getItemCount(), onBindViewHolder() or onCreateViewHolder() runs, or they throw NullPointerException.
     */
    public LayoutInflater inflater;
    public ArrayList images;
    public Category category;
    /**
     * ImageViewHolder reads this to handle taps; while it is null, taps on cells are ignored.
     */
    public CategoryImagesFragment fragment;

    @Override
    public final int getItemCount() {
        return this.images.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        View data = this.inflater.inflate(R.layout.grid_items_layout, recyclerView, false);
        return new ImageViewHolder(this, data);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder baseViewHolder, int i) {
        ImageViewHolder holder = (ImageViewHolder) baseViewHolder;
        // For category id "rage" and an image named "x.png", both strings go to getFaceImageUrl
        // together with the view's context.
        String imgUrl = ComicFileUtils.getFaceImageUrl(holder.imageView.getContext(), this.category.id, ((Image) this.images.get(i)).name);

        // Kind 1 passes the holder itself, so ImageLoadTarget looks up holder.imageView only when
        // a callback fires.
        ImageLoadTarget loaderTarget = new ImageLoadTarget(holder, 1);

        // Picasso keeps only a weak reference to a Target; storing it as the tag keeps it
        // reachable until a success or failure callback clears the tag.
        holder.imageView.setTag(loaderTarget);
        RequestCreator builder = Picasso.get().load(imgUrl);
        // Same 150 by 150 centerInside bound as the category thumbnails.
        builder.resize(150, 150);
        builder.centerInside();
        builder.into(loaderTarget);
    }
}
