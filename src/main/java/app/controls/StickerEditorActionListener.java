package app.controls;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * A listener to listen and clear the focus when "Done" is pressed on the keyboard for stickers EditText
 */
public final class StickerEditorActionListener implements TextView.OnEditorActionListener
{
    public final TextStickerView sticker;

    /**
     * A listener to listen and clear the focus when "Done" is pressed on the keyboard for stickers EditText
     *
     * @param sticker The main sticker on the page
     */
    public StickerEditorActionListener(TextStickerView sticker)
    {
        this.sticker = sticker;
    }

    @Override
    public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent)
    {
        // Done without Shift clears focus and consumes the action; Shift+Done and other actions
        // return false for default handling.
        if (actionId == EditorInfo.IME_ACTION_DONE)
        {
            // keyEvent may be null, which counts as Shift not pressed.
            if (keyEvent == null || !keyEvent.isShiftPressed())
            {
                // the user is done editing, so clear focus
                this.sticker.editText.clearFocus();
                return true;
            }
        }
        return false;
    }
}
