package app.comic;

import android.content.Context;
import android.widget.Toast;

import app.events.MixedCallback;
import mobi.evvaren.rage.R;

/**
 * Mode 0 shows a long no-internet toast. Any other mode attaches the prepared adapter. In both
 * modes target.target must be a StickerCategoriesFragment.
 */
public final class DeferredUiRunnable implements Runnable {
    public final int mode;

    public final MixedCallback target;

    public DeferredUiRunnable(MixedCallback target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                Context context = ((StickerCategoriesFragment) target.target).getActivity();
                Toast.makeText(context, R.string.error_internet_not_working, Toast.LENGTH_LONG).show();
                return;
            }

            default: {
                StickerCategoriesFragment fragment = (StickerCategoriesFragment) target.target;
                fragment.recyclerView.setAdapter(fragment.adapter);
                return;
            }
        }
    }
}
