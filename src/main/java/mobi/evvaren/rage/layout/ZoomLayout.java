package mobi.evvaren.rage.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.otaliastudios.zoom.ZoomEngine;

/**
 * The editor's zoomable canvas: the library's ZoomLayout, with one listener slot on its engine.
 */
public class ZoomLayout extends com.otaliastudios.zoom.ZoomLayout {

    public ZoomLayout(Context context) {
        super(context);
    }

    public ZoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(ZoomEngine.Listener listener) {
        getEngine().addListener(listener);
    }
}
