// A stand-in for com.knef.stickerview.custom.MenuHidingEditText (not served by any registry), written
// from its callers: TextStickerView, StickerFocusListener, MainActivity.clearUnderlines and layout 0x7f0c0037.
package com.knef.stickerview.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;

import androidx.appcompat.widget.AppCompatEditText;

import interactions.GestureHandler;
import interactions.SelectionCallback;

/**
 * An EditText whose copy/paste menu and long click stay off unless setCopyPasteEnabled(true).
 */
public class MenuHidingEditText extends AppCompatEditText {
    public float zoomFactor;
    public boolean zoomOnCtrlScroll;
    public GestureDetector gestureDetector;

    public MenuHidingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MenuHidingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        zoomFactor = 1.0F;
        zoomOnCtrlScroll = false;
        setCustomSelectionActionModeCallback(new SelectionCallback(0));
        setLongClickable(false);
        gestureDetector = new GestureDetector(context, new GestureHandler(this, 0));
    }

    public void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    /** With copy/paste on, long click and the system selection menu work as in any EditText. */
    public void setCopyPasteEnabled(boolean enabled) {
        setLongClickable(enabled);
        setCustomSelectionActionModeCallback(enabled ? null : new SelectionCallback(0));
    }
}
