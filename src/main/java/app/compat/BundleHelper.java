package app.compat;

import android.os.Bundle;

import java.util.ArrayList;

import mobi.evvaren.rage.models.Category;
import mobi.evvaren.rage.models.Image;

/**
 * The typed Bundle getters (API 33 and up) for the picker's "category" and "images" arguments, as
 * BundleCompat gives them in later androidx.core releases.
 */
public final class BundleHelper {
    public static Category getCategory(Bundle bundle) {
        return bundle.getParcelable("category", Category.class);
    }

    public static ArrayList<Image> getImages(Bundle bundle) {
        return bundle.getParcelableArrayList("images", Image.class);
    }
}
