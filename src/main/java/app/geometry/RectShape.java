/*
 * Draws a rounded rectangle whose top-left corner sits at the point, scaled about its own centre
 * by the grow fraction. Value 1 gives the full width and height, and value 0 shrinks it to the
 * centre.
 */
package app.geometry;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import app.shape.TargetShape;

/**
 * A rectangle whose top-left corner is the point, with corners rounded by radius. It grows from
 * its centre.
 */
public final class RectShape implements TargetShape {
    public final int radius;
    /**
     * The caller sets width and height after construction; until then both are 0 and the shape
     * draws as a single point.
     */
    public float width;
    public float height;

    public RectShape(int radius) {
        this.radius = radius;
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public float getHeight() {
        return this.height;
    }

    @Override
    public void draw(Canvas canvas, PointF point, float value, Paint paint) {
        float halfWidth = this.width / 2.0f;
        float halfHeight = this.height / 2.0f;
        float centerX = point.x + halfWidth;
        float centerY = point.y + halfHeight;
        // With width 100, height 40, point (10, 20) and value 0.5, the centre is (60, 40) and the
        // box spans 35 to 85 across and 30 to 50 down.
        canvas.drawRoundRect(centerX - halfWidth * value, centerY - halfHeight * value,
                centerX + halfWidth * value, centerY + halfHeight * value, this.radius, this.radius, paint);
    }
}
