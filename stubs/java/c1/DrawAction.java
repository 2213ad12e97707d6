// A stand-in for the byox DrawView's draw move (not served), written from its callers
// (EditorClickListener, f1.e_2): one stroke with its paint, tool and points.
package c1;

import android.graphics.Path;

public class DrawAction {
    public final e1.a_2 paint;
    public final d1.DrawingMode mode;
    public final d1.DrawingShape shape;
    public final float startX, startY;
    public float endX, endY;
    public final Path path = new Path();

    public DrawAction(e1.a_2 paint, d1.DrawingMode mode, d1.DrawingShape shape, float x, float y) {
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
