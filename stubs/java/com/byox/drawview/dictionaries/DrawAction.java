// A stand-in for the byox DrawView's draw move (not served), written from its callers
// (EditorClickListener, DrawView): one stroke with its paint, tool and points.
package com.byox.drawview.dictionaries;

import android.graphics.Path;

import com.byox.drawview.enums.DrawingMode;
import com.byox.drawview.enums.DrawingShape;
import com.byox.drawview.utils.SerializablePaint;

public class DrawAction {
    public final SerializablePaint paint;
    public final DrawingMode mode;
    public final DrawingShape shape;
    public final float startX, startY;
    public float endX, endY;
    public final Path path = new Path();

    public DrawAction(SerializablePaint paint, DrawingMode mode, DrawingShape shape, float x, float y) {
        this.paint = paint;
        this.mode = mode;
        this.shape = shape;
        this.startX = this.endX = x;
        this.startY = this.endY = y;
        path.moveTo(x, y);
        path.lineTo(x, y);
    }

    public void lineTo(float x, float y) {
        endX = x;
        endY = y;
        path.lineTo(x, y);
    }
}
