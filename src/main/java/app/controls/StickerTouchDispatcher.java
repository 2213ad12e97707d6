/*
 * Routes touch events to a sticker chosen by type. Type 0 serves a TextStickerView's EditText, and
 * type 1 serves a StickerView's handle views. Locked stickers consume every event and only reveal
 * their controls on release. Unlocked ones are dragged, or rotate-scaled for the view tagged
 * "iv_scale".
 */
package app.controls;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

public final class StickerTouchDispatcher implements View.OnTouchListener
{
    public final int type;
    public final Object target;

    public StickerTouchDispatcher(Object target, int type)
    {
        this.type = type;
        this.target = target;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent)
    {
        switch (type)
        {
            case 0: {
                TextStickerView stickerView = (TextStickerView) this.target;
                // A locked sticker consumes every event without dragging; only ACTION_UP shows
                // its controls and calls scheduleAutoHide(false) when hideable.
                if (stickerView.locked) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        stickerView.setControlsVisibility(true);
                        if (stickerView.hideable) {
                            stickerView.scheduleAutoHide(false);
                        }
                    }
                    return true;
                } else {
                    stickerView.handleDrag(motionEvent);
                    // Returning false lets the EditText's own touch handling run after the drag
                    // handling, so it still gets focus and cursor placement.
                    return false;
                }
            }
            case 1: {
                StickerView stickerView = (StickerView) this.target;
            
                // Same lock rule as type 0. It is checked before the tag, so a locked sticker can
                // be neither scaled nor dragged.
                if (stickerView.locked) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        stickerView.setControlsVisibility(true);
                        if (stickerView.hideable) {
                            stickerView.scheduleAutoHide(false);
                        }
                    }
                    return true;
                }
            
                // Every view using type 1 needs a tag; a view with no tag throws
                // NullPointerException here.
                final Object tag = view.getTag();
                if (tag.equals("iv_scale")) {
                    stickerView.handleRotateScale(motionEvent);
                    return true;
                } else {
                    stickerView.handleDrag(motionEvent);
                    // Both branches consume the event, so the handle views' own touch handling
                    // never runs.
                    return true;
                }
            }
        }
        // Unknown types leave the event to the view's own handling.
        return false;
    }
}
