/*
 * Holds the title and image views of one category cell and handles taps on the whole cell. On a
 * click it takes the holder's current adapter position and looks up the category in the fragment's
 * adapter list. It puts that category under "category" and its images under "images" in a Bundle,
 * then hands the bundle to the fragment's listener cast to MainActivity. Taps are ignored while
 * the adapter's fragment is null.
 */
package gallery;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.comic.StickerCategoriesFragment;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.Category;

public final class CategoryViewHolder extends RecyclerView.ViewHolder implements
        View.OnClickListener {
    public final TextView titleView;
    public final ImageView imageView;
    public final CategoryAdapter adapter;

    public CategoryViewHolder(CategoryAdapter categoryAdapter, View view) {
        super(view);
        this.adapter = categoryAdapter;
        this.titleView = (TextView) view.findViewById(R.id.text_title);
        this.imageView = (ImageView) view.findViewById(R.id.grid_items_imageview);
        // The holder is the listener for the whole item view, not just the image, so a tap
        // anywhere in the cell triggers onClick.
        view.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        StickerCategoriesFragment fragment = this.adapter.fragment;
        if (fragment != null) {
            // The position is read at click time rather than at bind time, so it follows any moves
            // made since the cell was bound.
            int position = getAdapterPosition();
            // The list comes from the fragment's adapter, not this.adapter, so the position must
            // index that list.
            Category category = (Category) fragment.adapter.categories.get(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("category", category);
            bundle.putParcelableArrayList("images", category.getImages());
            ((MainActivity) fragment.listener).handleAction(fragment, bundle);
            // The category is looked up a second time here, only to log its id.
            Log.d("com.example.stickers",
                    "You clicked " + ((Category) fragment.adapter.categories.get(position)).id + ", which is at cell position " + position);
        }
    }
}
