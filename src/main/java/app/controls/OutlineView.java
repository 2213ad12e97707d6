/*
 * Draws a black stroked rectangle, 4 pixels wide, whose edges are the view's left, top, right and
 * bottom positions each reduced by the matching FrameLayout margin.
 */
package app.controls;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

public final class OutlineView extends View {
    /**
     * Neither field is assigned in the constructor, so both must be set before the first draw, or
     * onDraw throws NullPointerException.
     */
    public Rect bounds;
    public Paint paint;

    @Override // android.view.View
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This cast throws ClassCastException unless the layout params are
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getLayoutParams();
        // For example, getLeft() of 20 with a leftMargin of 8 gives a bounds.left of 12.
        this.bounds.left = getLeft() - layoutParams.leftMargin;
        Rect rect = this.bounds;
        rect.top = getTop() - layoutParams.topMargin;
        rect.right = getRight() - layoutParams.rightMargin;
        rect.bottom = getBottom() - layoutParams.bottomMargin;
        this.paint.setStrokeWidth(4.0f);
        this.paint.setColor(Color.BLACK);
        this.paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(this.bounds, this.paint);
    }

    public OutlineView(Context context) {
        super(context);
    }
}
