// A stand-in for the byox DrawView (not served), written from its callers (StickerEditorFragment,
// EditorClickListener, SeekBarListener). It draws pen, line, arrow, rectangle and ellipse strokes
// and erases, and keeps the strokes in history for undo and redo. The editor sets every field
// right after construction.
package com.byox.drawview.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

import com.byox.drawview.dictionaries.DrawAction;
import com.byox.drawview.enums.DrawingMode;
import com.byox.drawview.enums.DrawingShape;
import com.byox.drawview.utils.SerializablePaint;

public class DrawView extends View implements View.OnTouchListener {

    /** Told after each stroke. */
    public interface OnDrawViewListener {
        void onEndDrawing();
    }

    public ScaleGestureDetector scaleGestureDetector;
    public GestureDetector gestureDetector;
    /** Draw colour. */
    public int drawColor;
    public int strokeWidth;
    /** Draw alpha. */
    public int drawAlpha;
    /** Anti-alias and dither. */
    public boolean antiAlias, dither;
    public Paint.Style paintStyle;
    public Paint.Cap lineCap;
    /** Background colour. */
    public int backgroundColor;
    /** Canvas clip bounds. */
    public Rect canvasClipBounds;
    /** Zoom enabled; the editor keeps it off. */
    public boolean zoomEnabled;
    /** Zoom factor and centre, max zoom, zoom region scale and its bounds. */
    public float zoomFactor, zoomCenterX, zoomCenterY, maxZoomFactor, zoomRegionScale, zoomRegionScaleMin, zoomRegionScaleMax;
    public boolean fromZoomRegion;
    /** Last touch action. */
    public int lastTouchEvent;
    public DrawingMode drawingMode;
    public DrawingShape drawingShape;
    public ArrayList<DrawAction> history;
    /** Last shown entry of history, -1 when none. */
    public int historyIndex;
    public int drawnIndex;
    /** Scratch rectangle for rectangles and ellipses. */
    public RectF auxRect;
    /** Eraser mode. */
    public PorterDuffXfermode eraserXfermode;
    /** Background paint. */
    public SerializablePaint backgroundPaint;
    public boolean a0;
    public OnDrawViewListener listener;
    public DrawAction current;

    public DrawView(Context context) {
        super(context);
    }

    public void setOnDrawViewListener(OnDrawViewListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The strokes go to a layer of their own, so the eraser clears strokes only.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.getClipBounds(canvasClipBounds);
        if (backgroundPaint != null) {
            canvas.drawRect(canvasClipBounds, backgroundPaint);
        }
        for (int i = 0; i <= historyIndex && i < history.size(); i++) {
            drawMove(canvas, history.get(i));
        }
        canvas.restoreToCount(layer);
    }

    private void drawMove(Canvas canvas, DrawAction move) {
        auxRect.set(Math.min(move.startX, move.endX), Math.min(move.startY, move.endY),
                Math.max(move.startX, move.endX), Math.max(move.startY, move.endY));
        switch (move.shape) {
            case LINE:
                canvas.drawLine(move.startX, move.startY, move.endX, move.endY, move.paint);
                break;
            case ARROW:
                canvas.drawLine(move.startX, move.startY, move.endX, move.endY, move.paint);
                double angle = Math.atan2(move.endY - move.startY, move.endX - move.startX);
                float head = Math.max(30f, move.paint.getStrokeWidth() * 3f);
                for (double side : new double[] {Math.PI / 6, -Math.PI / 6}) {
                    canvas.drawLine(move.endX, move.endY,
                            (float) (move.endX - head * Math.cos(angle + side)),
                            (float) (move.endY - head * Math.sin(angle + side)), move.paint);
                }
                break;
            case RECTANGLE:
                canvas.drawRect(auxRect, move.paint);
                break;
            case CIRCLELLIPSE:
                canvas.drawOval(auxRect, move.paint);
                break;
            default:
                canvas.drawPath(move.path, move.paint);
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        lastTouchEvent = event.getActionMasked();
        switch (lastTouchEvent) {
            case MotionEvent.ACTION_DOWN:
                // The stroke belongs to this view, not to the zoom layout around it.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A new stroke drops the undone ones.
                history.subList(historyIndex + 1, history.size()).clear();
                SerializablePaint paint = new SerializablePaint();
                paint.setColor(drawColor);
                paint.setAlpha(drawAlpha);
                paint.setStrokeWidth(strokeWidth);
                paint.setAntiAlias(antiAlias);
                paint.setDither(dither);
                paint.setStyle(paintStyle);
                paint.setStrokeCap(lineCap);
                paint.setStrokeJoin(Paint.Join.ROUND);
                if (drawingMode == DrawingMode.ERASER) {
                    paint.setXfermode(eraserXfermode);
                }
                current = new DrawAction(paint, drawingMode, drawingShape, x, y);
                history.add(current);
                historyIndex = history.size() - 1;
                break;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    current.lineTo(x, y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (current != null) {
                    current.lineTo(x, y);
                    current = null;
                    if (listener != null) {
                        listener.onEndDrawing();
                    }
                }
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }
}
