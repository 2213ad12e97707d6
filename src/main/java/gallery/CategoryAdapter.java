package gallery;

import I2.D_2;
import I2.y_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.comic.StickerCategoriesFragment;

import app.fileio.ComicFileUtils;

import java.util.ArrayList;

import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.Category;

import t0.U_2;
import t0.w_2;

/**
 * Adapter for the category grid.
 */
public final class CategoryAdapter extends w_2 {
    public final LayoutInflater inflater;
    public final ArrayList categories;
    /**
     * Stays null until assigned; clicks are ignored while it is null.
     */
    public StickerCategoriesFragment fragment;

    public CategoryAdapter(Context context, ArrayList arrayList) {
        this.inflater = LayoutInflater.from(context);
        // The list is kept by reference, so later changes by the caller show up here.
        this.categories = arrayList;
    }

    @Override
    public final int a() {
        return this.categories.size();
    }

    @Override
    public final U_2 e(RecyclerView recyclerView, int i) {
        View itemView = this.inflater.inflate(R.layout.grid_items_items, recyclerView, false);
        return new CategoryViewHolder(this, itemView);
    }

    @Override
    public final void d(U_2 viewHolder, int i) {
        CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
        ArrayList categories = this.categories;
        // A null list or an index past its end leaves the holder unchanged, still showing whatever
        // it was last bound with.
        if (categories != null && categories.size() > i) {
            String categoryId = ((Category) categories.get(i)).id;
            String thumbnail = ((Category) categories.get(i)).thumbnail;
            View imageView = categoryViewHolder.imageView;
            // On an emulator a different base is used; either way the path is
            // /img/faces/<id>/<thumbnail>.
            String imgUrl = new StringBuilder()
                    .append(ComicFileUtils.isEmulator() ? "http://10.0.2.2" : "https://assets.stickers.example/lowres")
                    .append("/img/faces/")
                    .append(categoryId)
                    .append("/")
                    .append(thumbnail)
                    .toString();

            ImageLoadTarget loaderTarget = new ImageLoadTarget(imageView, 0);
            // ImageLoadTarget sets this tag back to null in a() and c(), but not in b().
            imageView.setTag(loaderTarget);
            D_2 creator = y_2.d().e(imgUrl);
            // The same 150 by 150 is used by ImageAdapter.
            creator.c(150, 150);
            creator.a();
            creator.b(loaderTarget);

            categoryViewHolder.titleView.setText(categoryId);
        }

    }
}
