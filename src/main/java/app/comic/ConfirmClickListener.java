package app.comic;

import android.content.DialogInterface;

import androidx.fragment.app.FragmentActivity;

import mobi.evvaren.rage.MainActivity;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final StickerCategoriesFragment dialog;

    public final FragmentActivity fragment;

    public ConfirmClickListener(StickerCategoriesFragment dialog, FragmentActivity fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        // Acts only while the categories fragment is resumed. onResume sets `visible` and onPause
        // clears it.
        if (this.dialog.visible) {
            FragmentActivity fragment = this.fragment;
            fragment.getSupportFragmentManager().popBackStackImmediate();
            ((MainActivity) fragment).setDrawerEnabled(true);
        }
    }
}
