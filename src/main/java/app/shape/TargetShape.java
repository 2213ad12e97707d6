package app.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

public interface TargetShape {
    float getWidth();

    float getHeight();

    /** Draws the shape at point, grown to the fraction value (0 to 1) of its full size. */
    void draw(Canvas canvas, PointF point, float value, Paint paint);
}
