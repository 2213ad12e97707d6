/*
 * Draws a circle centred on the point, with its radius scaled by the grow fraction; the reported
 * width and height are the full diameter.
 */
package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

/**
 * A circle centred on the point. Width and height are the diameter.
 */
public final class CircleShape implements TargetShape {
    public final float radius;

    public CircleShape(float radius) {
        this.radius = radius;
    }

    @Override
    public float getWidth() {
        return this.radius * 2.0f;
    }

    @Override
    public float getHeight() {
        return this.radius * 2.0f;
    }

    @Override
    public void draw(Canvas canvas, PointF point, float value, Paint paint) {
        // With radius 40 and value 0.5, the circle drawn has radius 20.
        canvas.drawCircle(point.x, point.y, value * this.radius, paint);
    }
}
