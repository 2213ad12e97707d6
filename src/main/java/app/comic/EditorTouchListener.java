package app.comic;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;


/**
 * Unified lambda replacement for multiple View.OnTouchListener instances on the editor class.
 */
public final class EditorTouchListener implements View.OnTouchListener {

    /**
     * For kind 0 the target is the editor.
     */
    public final int kind;
    public final Object target;

    public EditorTouchListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (kind) {
            case 0:
                StickerEditorFragment editor = (StickerEditorFragment) target;
                // Hide the soft keyboard and move focus away from the text fields.
                ((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Focus moves to a holder view, so no text field keeps it after the keyboard
                // closes.
                editor.focusView.requestFocus();
                break;
        }
        // The event is never consumed, so the view's own touch handling still runs.
        return false;
    }
}
