/*
 * Seek-bar callback that turns progress into a size in the sticker editor. In both modes target is
 * cast to StickerEditorFragment, so it must be one. Only onProgressChanged does anything; the
 * tracking callbacks, and any mode other than 0 or 1, do nothing. fromUser is not checked, so
 * changes made from code apply too.
 */
package app.comic;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import app.controls.TextStickerView;

/**
 * One listener for several seek bars. Mode 0 sets the text size of the focused text sticker, mode
 * 1 sets the pen width.
 */
public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final Object target;

    public SeekBarListener(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (this.mode) {
            case 0: {
                StickerEditorFragment owner = (StickerEditorFragment) this.target;
                Activity activity = owner.getActivity();

                // getActivity returns null once the fragment is detached, and then the event is
                // dropped.
                if (activity != null) {
                    View focus = activity.getCurrentFocus();
                    // The focused EditText must sit directly inside a TextStickerView. Any other
                    // focused view or parent leaves the size unchanged.
                    if (focus instanceof EditText) {
                        // Progress maps linearly onto 10 to 60: 0 gives 10, 50 gives round(10 +
                        // 0.5 × 50) = 35, and 100 gives 60.
                        int textSize = (int) Math.round(10.0 + ((progress / 100.0) * 50.0));

                        View parent = (View) ((EditText) focus).getParent();
                        if (parent instanceof TextStickerView) {
                            TextStickerView textSticker = (TextStickerView) parent;
                            textSticker.setTextSize(textSize);
                        }
                    }
                }
                return;
            }

            case 1: {
                StickerEditorFragment owner = (StickerEditorFragment) this.target;
                // The stroke width is not changed while the fragment has no drawing view.
                if (owner.drawingView != null) {
                    // Progress maps onto 10 to 100: 0 gives 10, 50 gives round(10 + 45) = 55, and
                    // 100 gives 100.
                    int penSize = (int) Math.round(10.0 + ((progress / 100.0) * 90.0));
                    owner.drawingView.strokeWidth = penSize;
                }
                return;
            }
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0: {
                return;
            }

            case 1: {
                return;
            }
        }
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
        switch (this.mode) {
            case 0: {
                return;
            }

            case 1: {
                return;
            }
        }
    }
}
