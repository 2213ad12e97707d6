package gallery;

import I2.D_2;
import I2.y_2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.comic.CategoryImagesFragment;

import app.fileio.ComicFileUtils;

import java.util.ArrayList;

import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.Category;
import mobi.evvaren.rage.models.Image;

import t0.U_2;
import t0.w_2;

/**
 * Adapter for the images of one category.
 */
public final class ImageAdapter extends w_2 {
    /**
     * No constructor sets these fields; inflater, images and category must be assigned before a(),
     * d() or e() runs, or they throw NullPointerException.
     */
    public LayoutInflater inflater;
    public ArrayList images;
    public Category category;
    public CategoryImagesFragment fragment;

    @Override
    public final int a() {
        return this.images.size();
    }

    @Override
    public final U_2 e(RecyclerView recyclerView, int i) {
        View data = this.inflater.inflate(R.layout.grid_items_layout, recyclerView, false);
        return new ImageViewHolder(this, data);
    }

    @Override
    public final void d(U_2 baseViewHolder, int i) {
        ImageViewHolder holder = (ImageViewHolder) baseViewHolder;
        // Built with the same call as the click handler, so the shown image and the sent URL
        // agree.
        String imgUrl = ComicFileUtils.getFaceImageUrl(this.category.id, ((Image) this.images.get(i)).name);

        // Kind 1: the target is the holder itself, not its ImageView.
        ImageLoadTarget loaderTarget = new ImageLoadTarget(holder, 1);

        holder.imageView.setTag(loaderTarget);
        D_2 builder = y_2.d().e(imgUrl);
        builder.c(150, 150);
        builder.a();
        builder.b(loaderTarget);
    }
}
