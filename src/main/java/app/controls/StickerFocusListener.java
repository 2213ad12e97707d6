/*
 * Reacts to focus changes of a text sticker's EditText by switching auto-hide and the sticker
 * controls. When the sticker has an align listener, it also updates the owning editor fragment: it
 * syncs the text-size seek bar, applies the keyboard and copy-paste preferences, fades the ad view
 * and tutorial overlay, and swaps the placeholder text in and out. It also sets read-only mode and
 * rebuilds the options menu. Gaining focus hides the ad and enters editing; losing focus brings
 * the ad back unless ads were removed.
 */
package app.controls;

import android.app.Activity;
import android.text.InputType;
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
        // While the field is being edited, the sticker is kept from hiding. On blur it becomes
        // hideable again and its controls are hidden at once.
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
            StickerHolder holder = (StickerHolder) this.sticker.alignListener;
            float textSize = this.sticker.getTextSize();
            StickerEditorFragment editor = (StickerEditorFragment) holder.owner;
            // Map the text size range 10..60 to the seek bar range 0..100
            int progress = (int) Math.round((textSize - 10.0F) / 50.0F * 100.0);
            // Example: a text size of 35 gives (35 - 10) / 50 * 100 = 50. Sizes outside 10..60
            // give values outside 0..100.
            editor.textSizeBar.setProgress(progress);
            FragmentActivity activity = editor.getActivity();
            if (activity != null) {
                // With the dictionary preference on, the field gets plain multi-line text with
                // suggestions. Otherwise it uses a visible-password variation with suggestions
                // off, plus private IME options.
                boolean enableDictionary = ComicFileUtils.getPreferenceBoolean(activity, "enable_dict");
                TextView textView = this.sticker.getMainView();
                if (textView != null) {
                    if (enableDictionary) {
                        textView.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        textView.setPrivateImeOptions("");
                    } else {
                        textView.setPrivateImeOptions("nm,com.google.android.inputmethod.latin.noMicrophoneKey");
                        textView.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                                | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                    }
                }

                boolean enableCopyPaste = ComicFileUtils.getPreferenceBoolean(activity, "enable_copypaste");
                this.sticker.getMainView().setCopyPasteEnabled(enableCopyPaste);
            }

            // The text is read once here, so both placeholder checks below compare the content as
            // it was when focus changed.
            String content = this.sticker.getText();

            LinearLayout stickerContainer = editor.pageLayout;
            // The fades run one after another, each 300 ms: first the ad view when present, then
            // the tutorial overlay. beginDelayedTransition animates the visibility changes made
            // below inside pageLayout.
            TransitionSet transitionSet = new TransitionSet();
            transitionSet.setOrdering(TransitionSet.ORDERING_SEQUENTIAL);

            if (editor.adView != null) {
                Transition anim = new Fade();
                anim.setDuration(300L);
                anim.addTarget(editor.adView);
                transitionSet.addTransition(anim);
            }

            Transition anim = new Fade();
            anim.setDuration(300L);
            anim.addTarget(editor.tutorialOverlay);
            transitionSet.addTransition(anim);

            TransitionManager.beginDelayedTransition(stickerContainer, transitionSet);

            if (hasFocus) {
                editor.setAdVisibility(View.GONE);
                // Only an exact match with the default string is cleared, so text the user typed
                // is kept when the field is focused again.
                if (content.equals(editor.getString(R.string.default_text))) {
                    this.sticker.setText("");
                }
            } else {
                if (!editor.adsRemoved) {
                    editor.setAdVisibility(View.VISIBLE);
                }

                // An empty sticker gets the placeholder back so it stays visible and can be tapped
                // again.
                if (content.isEmpty()) {
                    TextView textView = this.sticker.getMainView();
                    textView.setText(R.string.default_text);
                }
            }

            View overlay = editor.tutorialOverlay;
            if (overlay != null) {
                overlay.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            }
            editor.toggleLeftMenu(!hasFocus);

            // isReadOnly stays true while text is edited. Invalidating the options menu makes the
            // activity rebuild it for the new state.
            editor.isReadOnly = hasFocus;

            Activity act = editor.getActivity();
            if (act != null) {
                act.invalidateOptionsMenu();
            }
        }
    }
}
