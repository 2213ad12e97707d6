/*
 * Dialog click handler that, whichever button was pressed, pops the top back-stack entry at once
 * and turns the navigation drawer back on. It does this only while the sticker categories fragment
 * is visible. The activity must be a MainActivity.
 */
package app.comic;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import mobi.evvaren.rage.MainActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final StickerCategoriesFragment categoriesFragment;

    public final FragmentActivity activity;

    public ConfirmClickListener(StickerCategoriesFragment categoriesFragment, FragmentActivity activity) {
        this.categoriesFragment = categoriesFragment;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // visible is true only between the fragment's onResume and onPause, so a click that
        // arrives after pausing does nothing.
        if (this.categoriesFragment.visible) {
            FragmentActivity activity = this.activity;
            activity.getSupportFragmentManager().popBackStackImmediate();
            ((MainActivity) activity).setDrawerEnabled(true);
        }
    }
}
