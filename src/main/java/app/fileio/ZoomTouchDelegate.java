/*
 * Forwards a ZoomLayout's touches to a map of child touch delegates. It registers with an empty
 * rectangle and posts a TouchDelegateInstaller on the layout's message queue, so it runs after the
 * constructor returns. onTouchEvent offers the event to each stored delegate until one consumes
 * it.
 */
package app.fileio;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;

import java.util.HashMap;
import java.util.Iterator;

import mobi.evvaren.rage.layout.ZoomLayout;
import tasks.TouchDelegateInstaller;

public final class ZoomTouchDelegate extends TouchDelegate {
    public final HashMap delegates;
    public static final Rect emptyRect = new Rect();

    public ZoomTouchDelegate(ZoomLayout zoomLayout) {
        super(emptyRect, zoomLayout);
        this.delegates = new HashMap();
        zoomLayout.post(new TouchDelegateInstaller(this, zoomLayout, 20, false));
    }

    @Override // android.view.TouchDelegate
    public final boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        float x = event.getX();
        float y = event.getY();
        Iterator it = this.delegates.values().iterator();
        while (it.hasNext()) {
            TouchDelegate delegate = (TouchDelegate) it.next();
            // A delegate may shift the event's location, so the original coordinates are restored
            // before each one; HashMap order decides which delegate goes first.
            event.setLocation(x, y);
            handled |= delegate.onTouchEvent(event);
            // Stop at the first delegate that consumes the event.
            if (handled) {
                break;
            }
        }
        return handled;
    }
}
