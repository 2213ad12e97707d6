package app.comic;

import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.HashMap;

/**
 * Unified lambda replacement for multiple View.OnTouchListener instances on the editor class.
 */
public final class EditorTouchListener implements View.OnTouchListener {

    /**
     * For kind 0 the target is the editor; otherwise it is a DoubleTapHandler.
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
                HashMap registry = H2.KeyboardUtils.registry;
                // Hide the soft keyboard and move focus away from the text fields.
                ((InputMethodManager) v.getContext().getSystemService("input_method"))
                        .hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Focus moves to a holder view, so no text field keeps it after the keyboard
                // closes.
                editor.focusHolder.requestFocus();
                break;
            default:
                textinput.DoubleTapHandler tabProbe = (textinput.DoubleTapHandler) target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Update our touch timer status.
                    long elapsedTime = System.currentTimeMillis() - tabProbe.lastTapTime;
                    // A gap over 300 ms, or a negative one when the clock moves back, is a fresh
                    // tap. For example, ups at 1000 and 1200 ms give 200, so the second onTap sees
                    // doubleTap still true.
                    boolean isTouch = elapsedTime < 0 || elapsedTime > 300L;
                    if (isTouch) {
                        tabProbe.doubleTap = false;
                    }
                    tabProbe.onTap();
                    // Record our touch event and start
                    // our timer when we are fired up.
                    tabProbe.doubleTap = true;
                    tabProbe.lastTapTime = System.currentTimeMillis();
                }
                break;
        }
        // The event is never consumed, so the view's own touch handling still runs.
        return false;
    }
}
