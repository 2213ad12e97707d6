/*
 * Holds the image view of one cell in a category's image grid and handles taps on the cell. A tap
 * raises the tapped Image's frequency and asks its category to sort its images. It then builds the
 * face image URL and sends a Bundle with action "addSticker" and that URL to the fragment's
 * listener, cast to MainActivity. Nothing happens while the adapter's fragment is null.
 */
package gallery;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.comic.CategoryImagesFragment;

import app.fileio.ComicFileUtils;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.Category;
import mobi.evvaren.rage.models.Image;

public final class ImageViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    public final ImageView imageView;
    public final ImageAdapter adapter;

    public ImageViewHolder(ImageAdapter imageAdapter, View view) {
        super(view);
        this.adapter = imageAdapter;
        this.imageView = (ImageView) view.findViewById(R.id.grid_items_imageview);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        CategoryImagesFragment fragment = this.adapter.fragment;
        if (fragment != null) {
            int position = getAdapterPosition();
            // The image is fetched before sortImages runs, so the URL and log refer to the tapped
            // image even if the sort reorders the list.
            Image image = (Image) fragment.adapter.images.get(position);
            Category category = fragment.adapter.category;
            // The count is raised before sorting so the sort sees the new frequency.
            image.frequency++;
            category.sortImages();
            // Uses the same id and name inputs as ImageAdapter's binding, so the URL sent matches
            // the one the cell loaded.
            String faceImageUrl = ComicFileUtils.getFaceImageUrl(view.getContext(), category.id, image.name);
            Bundle fileInfo = new Bundle();
            fileInfo.putString("action", "addSticker");
            fileInfo.putString("imageUrl", faceImageUrl);
            ((MainActivity) fragment.listener).handleAction(fragment, fileInfo);
            // The logged position is the one read before sorting.
            Log.d("o3.z", "You clicked " + image.name + ", which is at cell position " + position);
        }
    }
}
