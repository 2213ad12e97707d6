package app.controls;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.google.android.gms.ads.internal.zzt;

import m.D0_2;

/**
 * One touch listener for several targets: type selects the branch and the class target is cast to,
 * so the pair must match.
 */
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
                TextStickerView o = (TextStickerView) this.target;
                // A locked sticker consumes every event without dragging; only ACTION_UP (1) shows
                // its controls and calls scheduleAutoHide(false) when hideable.
                if (o.locked) {
                    int action = motionEvent.getAction();
                    if (action == 1) {
                        o.setControlsVisibility(true);
                        if (o.hideable) {
                            o.scheduleAutoHide(false);
                        }
                    }
                    return true;
                } else {
                    o.handleDrag(motionEvent);
                    // Returning false lets the EditText still handle the touch itself, for focus
                    // and cursor placement.
                    return false;
                }
            }
            case 1: {
                StickerView o = (StickerView) this.target;
            
                if (o.locked) {
                    int action = motionEvent.getAction();
                    if (action == 1) {
                        o.setControlsVisibility(true);
                        if (o.hideable) {
                            o.scheduleAutoHide(false);
                        }
                    }
                    return true;
                }
            
                // Every view routed here needs a non-null tag; "iv_scale" resizes and any other
                // tag drags.
                final Object tag = view.getTag();
                if (tag.equals("iv_scale")) {
                    o.handleRotateScale(motionEvent);
                    return true;
                } else {
                    o.handleDrag(motionEvent);
                    return true;
                }
            }
            case 2: {
                zzt o = (zzt) this.target;
                if (zzt.zzf(o) != null)
                {
                    zzt.zzf(o).zzd(motionEvent);
                }
            
                // Always false, so the view also receives the event.
                return false;
            }
            default: {
                int action = motionEvent.getAction();
                final int x = (int) motionEvent.getX();
                final int y = (int) motionEvent.getY();
                D0_2 o = (D0_2) this.target;
                PopupWindow dropDown = o.L;
            
                // ACTION_DOWN (0) inside the popup posts o.D after 250 ms and ACTION_UP cancels
                // it; bounds exclude the edge, e.g. width 200 accepts x 0..199.
                if ((action == 0) && (dropDown != null)
                        && dropDown.isShowing() && (x >= 0) && (x < dropDown.getWidth()) && (y >= 0) && (y < dropDown.getHeight()))
                {
                    o.H.postDelayed(o.D, 250);
                }
                else if (action == MotionEvent.ACTION_UP)
                {
                    o.H.removeCallbacks(o.D);
                }
            
                return false;
            }
        }
    }
}
