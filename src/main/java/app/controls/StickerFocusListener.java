package app.controls;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.transition.Fade;
import androidx.transition.Transition;
import androidx.transition.TransitionManager;
import androidx.transition.TransitionSet;

import app.comic.StickerEditorFragment;
import app.fileio.ComicFileUtils;
import app.tasks.StickerHolder;

import mobi.evvaren.rage.R;

/**
 * Listens for focus changes of a text sticker's EditText.
 */
public final class StickerFocusListener implements View.OnFocusChangeListener
{
    public final TextStickerView sticker;

    public StickerFocusListener(TextStickerView sticker) {
        this.sticker = sticker;
    }

    @Override
    public final void onFocusChange(@NonNull View view, boolean hasFocus) {
        // Gaining focus stops the controls from auto-hiding while typing; losing focus allows
        // hiding again and hides the controls at once.
        if (hasFocus) {
            this.sticker.setHideable(false);
            this.sticker.scheduleAutoHide(true);
        } else {
            this.sticker.setHideable(true);
            this.sticker.setControlsVisibility(false);
        }

        // The rest needs alignListener to be a StickerHolder whose owner is a StickerEditorFragment;
        // other types throw ClassCastException.
        if (this.sticker.alignListener != null) {
            StickerHolder h = (StickerHolder) this.sticker.alignListener;
            float ss = this.sticker.getTextSize();
            StickerEditorFragment ee = (StickerEditorFragment) h.owner;
            // Map the text size range 10..60 to the seek bar range 0..100
            int progress = (int) Math.round((ss - 10.0F) / 50.0F * 100.0);
            // Example: size 35 gives (35 - 10) / 50 * 100 = 50; sizes outside 10..60 give values
            // outside 0..100.
            ee.brushSeekBar.setProgress(progress);
            FragmentActivity a = ee.getActivity();
            if (a != null) {
                // Reapplied from the enable_dict preference on every focus change, so a changed
                // setting takes effect at the next focus.
                boolean ed = ComicFileUtils.getPreferenceBoolean(a, "enable_dict");
                TextView txt = this.sticker.getMainView();
                if (txt != null) {
                    if (ed) {
                        txt.setRawInputType(131073);
                        txt.setPrivateImeOptions("");
                    } else {
                        txt.setPrivateImeOptions("nm,com.google.android.inputmethod.latin.noMicrophoneKey");
                        txt.setRawInputType(655505);
                    }
                }

                boolean ce = ComicFileUtils.getPreferenceBoolean(a, "enable_copypaste");
                this.sticker.getMainView().setCopyPasteEnabled(ce);
            }

            // Read before the text is changed below, so both branches test what the user left.
            String content = this.sticker.getText();

            LinearLayout stickerContainer = ee.pageLayout;
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);

            if (ee.adView != null) {
                Transition anim = new Fade();
                anim.setDuration(300L);
                anim.addTarget(ee.adView);
                transitionSet.addTransition(anim);
            }

            Transition anim = new Fade();
            anim.setDuration(300L);
            anim.addTarget(ee.tutorialOverlay);
            transitionSet.addTransition(anim);

            TransitionManager.beginDelayedTransition(stickerContainer, transitionSet);

            if (hasFocus) {
                ee.setAdVisibility(View.GONE);
                // The same string resource acts as a placeholder: it is cleared on focus and put
                // back when the sticker is left empty.
                if (content.equals(ee.getString(R.string.default_text))) {
                    this.sticker.setText("");
                }
            } else {
                if (!ee.adsRemoved) {
                    ee.setAdVisibility(View.VISIBLE);
                }

                if (content.isEmpty()) {
                    TextView txt = this.sticker.getMainView();
                    txt.setText(R.string.default_text);
                }
            }

            View overlay = ee.tutorialOverlay;
            if (overlay != null) {
                overlay.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
            ee.toggleLeftMenu(!hasFocus);

            // The read-only flag follows focus; invalidateOptionsMenu then rebuilds the menu so it
            // reflects the new flag.
            ee.isReadOnly = hasFocus;

            Activity act = ee.getActivity();
            if (act != null) {
                act.invalidateOptionsMenu();
            }
        }
    }
}
