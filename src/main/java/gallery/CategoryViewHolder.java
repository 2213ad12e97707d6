package gallery;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.comic.StickerCategoriesFragment;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.Category;

import t0.U_2;

public final class CategoryViewHolder extends U_2 implements
        View.OnClickListener {
    public final TextView titleView;
    public final ImageView imageView;
    public final CategoryAdapter adapter;

    public CategoryViewHolder(CategoryAdapter categoryAdapter, View view) {
        // The adapter is stored before super(view) so the field is set before the superclass
        // constructor runs.
        this.adapter = categoryAdapter;
        super(view);
        this.titleView = (TextView) view.findViewById(R.id.text_title);
        this.imageView = (ImageView) view.findViewById(R.id.grid_items_imageview);
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        StickerCategoriesFragment fragment = this.adapter.fragment;
        if (fragment != null) {
            // The position is not range-checked; an out-of-range value throws from get. The same
            // position is reused for the log line.
            int position = c();
            Category category = (Category) fragment.adapter.categories.get(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("category", category);
            bundle.putParcelableArrayList("images", category.getImages());
            ((MainActivity) fragment.listener).handleAction(fragment, bundle);
            Log.d("com.example.stickers",
                    "You clicked " + ((Category) fragment.adapter.categories.get(position)).id + ", which is at cell position " + position);
        }
    }
}
