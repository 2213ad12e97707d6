/*
 * Copies the edited text of a text sticker into its StickerText model after every change, while
 * the before-change and during-change callbacks do nothing.
 */
package app.comic;

import android.text.Editable;
import android.text.TextWatcher;

import mobi.evvaren.rage.models.StickerText;

/**
 * Writes a text sticker's edited text into its StickerText.
 */
public final class TextChangeWatcher implements TextWatcher {
    public final StickerText sticker;
    public final int kind;

    public TextChangeWatcher(StickerText sticker, int kind) {
        this.sticker = sticker;
        this.kind = kind;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The whole Editable is converted each time, so the sticker always holds the full current
        // text rather than just the changed part.
        sticker.setText(s.toString());
    }
}
