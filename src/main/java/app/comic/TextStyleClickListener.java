/*
 * Toggles one style flag of the text field currently focused inside a text sticker, keeping the
 * other flag. The chosen style is recorded on the sticker's StickerText model. The target is found
 * from the activity's current focus, which must be an EditText whose parent is a TextStickerView
 * tagged with a StickerText. If any of these does not hold, the click changes nothing. Kind 0
 * toggles bold and every other kind toggles italic. The field's typeface and the model's TypeStyle
 * are updated together so they stay in agreement.
 */
package app.comic;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewParent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import app.controls.TextStickerView;
import mobi.evvaren.rage.models.StickerText;

/**
 * Unified lambda replacement for multiple View.OnClickListener instances on the editor class.
 */
public final class TextStyleClickListener implements View.OnClickListener {

    /**
     * 0 toggles bold and keeps italic; every other value toggles italic and keeps bold.
     */
    public final int kind;
    public final FragmentActivity activity;

    public TextStyleClickListener(FragmentActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StickerText sticker;
        switch (kind) {
            case 0:
                // A null activity, or a focus that is not an EditText inside a tagged
                // TextStickerView, leaves everything unchanged.
                if (activity != null) {
                    View focused = activity.getCurrentFocus();
                    if (focused instanceof EditText) {
                        ViewParent parent = focused.getParent();
                        if (parent instanceof TextStickerView) {
                            // Get the current sticker tag.
                            Object stickerTag = ((TextStickerView) parent).getTag();
                            if (stickerTag instanceof StickerText) {
                                // Get the current sticker.
                                sticker = (StickerText) stickerTag;
                                // Get the current text to be styled.
                                EditText textField = (EditText) focused;
                                // Get the style and set textArea style.
                                Typeface typeface = textField.getTypeface();
                                // Without a current typeface the style cannot be read, so nothing
                                // is changed.
                                if (typeface != null) {
                                    int newStyle;
                                    // Bold-and-italic is tested first because the single isItalic
                                    // and isBold checks would also match it. E.g. bold italic
                                    // becomes italic, italic becomes bold italic, bold becomes
                                    // normal and normal becomes bold.
                                    if (typeface.isBold() && typeface.isItalic()) {
                                        newStyle = Typeface.ITALIC;
                                        sticker.setTypeStyle(StickerText.TypeStyle.ITALIC);
                                    } else if (typeface.isItalic()) {
                                        newStyle = Typeface.BOLD_ITALIC;
                                        sticker.setTypeStyle(StickerText.TypeStyle.BOLD_ITALIC);
                                    } else if (typeface.isBold()) {
                                        newStyle = Typeface.NORMAL;
                                        sticker.setTypeStyle(StickerText.TypeStyle.NORMAL);
                                    } else {
                                        newStyle = Typeface.BOLD;
                                        sticker.setTypeStyle(StickerText.TypeStyle.BOLD);
                                    }
                                    // Apply selected typeface styles.
                                    typeface = Typeface.create(typeface, newStyle);
                                    textField.setTypeface(typeface, newStyle);
                                }
                            }
                        }
                    }
                }
                break;
            default:
                if (activity != null) {
                    View focused = activity.getCurrentFocus();
                    if (focused instanceof EditText) {
                        ViewParent parent = focused.getParent();
                        if (parent instanceof TextStickerView) {
                            // Get the current sticker tag.
                            Object stickerTag = ((TextStickerView) parent).getTag();
                            if (stickerTag instanceof StickerText) {
                                // Get the current sticker.
                                sticker = (StickerText) stickerTag;
                                // Get the current text to be styled.
                                EditText textField = (EditText) focused;
                                // Get the style and set textArea style.
                                Typeface typeface = textField.getTypeface();
                                if (typeface != null) {
                                    int newStyle;
                                    // Mirror of kind 0 for italic, e.g. bold italic becomes bold,
                                    // bold becomes bold italic, italic becomes normal and normal
                                    // becomes italic.
                                    if (typeface.isBold() && typeface.isItalic()) {
                                        newStyle = Typeface.BOLD;
                                        sticker.setTypeStyle(StickerText.TypeStyle.BOLD);
                                    } else if (typeface.isBold()) {
                                        newStyle = Typeface.BOLD_ITALIC;
                                        sticker.setTypeStyle(StickerText.TypeStyle.BOLD_ITALIC);
                                    } else if (typeface.isItalic()) {
                                        newStyle = Typeface.NORMAL;
                                        sticker.setTypeStyle(StickerText.TypeStyle.NORMAL);
                                    } else {
                                        newStyle = Typeface.ITALIC;
                                        sticker.setTypeStyle(StickerText.TypeStyle.ITALIC);
                                    }
                                    // Apply selected typeface styles.
                                    typeface = Typeface.create(typeface, newStyle);
                                    // The field gets the derived typeface, matching the TypeStyle
                                    // just written to the model.
                                    textField.setTypeface(typeface, newStyle);
                                }
                            }
                        }
                    }
                }
                break;
        }
    }
}
