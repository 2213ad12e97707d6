// Moved out of the build from src/main/java/app/comic/SeekBarListener.java (androidx.preference SeekBarPreference internals): its imports of TextView and SeekBarPreference and the default branches of onProgressChanged, onStartTrackingTouch and onStopTrackingTouch, in that order.
import android.widget.TextView;
import androidx.preference.SeekBarPreference;

            default: {
                SeekBarPreference preference = (SeekBarPreference) this.target;
                // User drags commit right away only when continuous updates are on or no drag is
                // being tracked. During a drag without continuous updates, execution falls through
                // and only the label is refreshed.
                if (fromUser && (preference.mUpdatesContinuously || !preference.mTrackingTouch)) {
                    int min = preference.mMin;
                    // The seek bar counts from zero, so min is added back: progress 7 with min 3
                    // gives 10. An equal value skips the write.
                    int value = seekBar.getProgress() + min;
                    if (value != preference.mSeekBarValue) {
                        preference.setValueInternal(value, false);
                    }
                    return;
                }

                int value = progress + preference.mMin;
                TextView label = preference.mSeekBarValueTextView;
                if (label != null) {
                    label.setText(String.valueOf(value));
                }
                return;
            }

            /**
             * Marks a drag in progress, so onProgressChanged defers the commit until release
             * unless updates are continuous.
             */
            default: {
                ((SeekBarPreference) this.target).mTrackingTouch = true;
                return;
            }

            default: {
                SeekBarPreference preference = (SeekBarPreference) this.target;
                preference.mTrackingTouch = false;
                int progress = seekBar.getProgress();
                int min = preference.mMin;
                // On release the final position is committed, so a drag whose steps only reached
                // the label still stores its end value.
                if (progress + min != preference.mSeekBarValue) {
                    int value = seekBar.getProgress() + min;
                    if (value != preference.mSeekBarValue) {
                        preference.setValueInternal(value, false);
                    }
                }
                return;
            }
