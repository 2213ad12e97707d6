package app.comic;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.preference.SeekBarPreference;

import app.controls.TextStickerView;

/**
 * One listener for several seek bars. Mode 0 sets the text size of the focused text sticker, mode
 * 1 sets the pen width, and any other mode drives a SeekBarPreference.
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

                if (activity != null) {
                    View focus = activity.getCurrentFocus();
                    if (focus instanceof EditText) {
                        // Maps progress 0–100 to a text size of 10–60. Example: 50 gives 35.
                        int textSize = (int) Math.round(10.0 + ((progress / 100.0) * 50.0));

                        // Applies only when the focused EditText is a direct child of a
                        // TextStickerView.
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
                if (owner.drawingView != null) {
                    // Maps progress 0–100 to a stroke width of 10–100. Example: 50 gives 55.
                    int penSize = (int) Math.round(10.0 + ((progress / 100.0) * 90.0));
                    owner.drawingView.strokeWidth = penSize;
                }
                return;
            }

            default: {
                SeekBarPreference preference = (SeekBarPreference) this.target;
                // User changes are stored at once when the preference updates continuously or no
                // drag is in progress. During a drag only the label moves, and onStopTrackingTouch
                // commits the value.
                if (fromUser && (preference.mUpdatesContinuously || !preference.mTrackingTouch)) {
                    int min = preference.mMin;
                    // The bar's progress is offset by mMin. Example: progress 0 with min 5 stores
                    // 5.
                    int value = seekBar.getProgress() + min;
                    if (value != preference.mSeekBarValue) {
                        preference.setValueInternal(value, false);
                    }
                    return;
                }

                // The label shows progress plus min, including for changes not made by the user.
                int value = progress + preference.mMin;
                TextView label = preference.mSeekBarValueTextView;
                if (label != null) {
                    label.setText(String.valueOf(value));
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

            default: {
                ((SeekBarPreference) this.target).mTrackingTouch = true;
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

            default: {
                SeekBarPreference preference = (SeekBarPreference) this.target;
                // The tracking flag is cleared before the final value is committed. A value equal
                // to the stored one is not written again.
                preference.mTrackingTouch = false;
                int progress = seekBar.getProgress();
                int min = preference.mMin;
                if (progress + min != preference.mSeekBarValue) {
                    int value = seekBar.getProgress() + min;
                    if (value != preference.mSeekBarValue) {
                        preference.setValueInternal(value, false);
                    }
                }
                return;
            }
        }
    }
}
