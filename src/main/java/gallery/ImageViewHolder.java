package gallery;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import app.comic.CategoryImagesFragment;

import app.fileio.ComicFileUtils;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.Category;
import mobi.evvaren.rage.models.Image;

import t0.U_2;

public final class ImageViewHolder extends U_2 implements
        View.OnClickListener {
    public final ImageView imageView;
    public final ImageAdapter adapter;

    public ImageViewHolder(ImageAdapter imageAdapter, View view) {
        this.adapter = imageAdapter;
        super(view);
        this.imageView = (ImageView) view.findViewById(R.id.grid_items_imageview);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        CategoryImagesFragment fragment = this.adapter.fragment;
        if (fragment != null) {
            int position = c();
            Image image = (Image) fragment.adapter.images.get(position);
            Category category = fragment.adapter.category;
            // The image is fetched by position before sortImages runs, because sorting may reorder
            // the list. Later steps use this image rather than fetching by position again.
            image.frequency++;
            category.sortImages();
            String faceImageUrl = ComicFileUtils.getFaceImageUrl(category.id, image.name);
            Bundle fileInfo = new Bundle();
            // Sent with action "addSticker" and the URL under "imageUrl".
            fileInfo.putString("action", "addSticker");
            fileInfo.putString("imageUrl", faceImageUrl);
            ((MainActivity) fragment.listener).handleAction(fragment, fileInfo);
            Log.d("o3.z", "You clicked " + image.name + ", which is at cell position " + position);
        }
    }
}
