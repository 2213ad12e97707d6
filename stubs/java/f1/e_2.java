// A stand-in for the byox DrawView (not served), written from its callers (StickerEditorFragment,
// EditorClickListener, SeekBarListener). It draws pen, line, arrow, rectangle and ellipse strokes
// and erases, and keeps the strokes in history for undo and redo. The editor sets every field
// right after construction.
package f1;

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

public class e_2 extends View implements View.OnTouchListener {

    /** Told after each stroke. */
    public interface OnDrawViewListener {
        void onEndDrawing();
    }

    public ScaleGestureDetector n;
    public GestureDetector o;
    /** Draw colour. */
    public int p;
    public int strokeWidth;
    /** Draw alpha. */
    public int r;
    /** Anti-alias and dither. */
    public boolean s, t;
    public Paint.Style u;
    public Paint.Cap v;
    /** Background colour. */
    public int y;
    /** Canvas clip bounds. */
    public Rect z;
    /** Zoom enabled; the editor keeps it off. */
    public boolean C;
    /** Zoom factor and centre, max zoom, zoom region scale and its bounds. */
    public float D, E, F, G, H, I, J;
    public boolean K;
    /** Last touch action. */
    public int L;
    public d1.DrawingMode drawingMode;
    public d1.DrawingShape drawingShape;
    public ArrayList<c1.DrawAction> history;
    /** Last shown entry of history, -1 when none. */
    public int historyIndex;
    public int drawnIndex;
    /** Scratch rectangle for rectangles and ellipses. */
    public RectF S;
    /** Eraser mode. */
    public PorterDuffXfermode T;
    /** Background paint. */
    public e1.a_2 U;
    public boolean a0;
    public OnDrawViewListener listener;
    public c1.DrawAction current;

    public e_2(Context context) {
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
        canvas.getClipBounds(z);
        if (U != null) {
            canvas.drawRect(z, U);
        }
        for (int i = 0; i <= historyIndex && i < history.size(); i++) {
            drawMove(canvas, history.get(i));
        }
        canvas.restoreToCount(layer);
    }

    private void drawMove(Canvas canvas, c1.DrawAction move) {
        S.set(Math.min(move.startX, move.endX), Math.min(move.startY, move.endY),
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
                canvas.drawRect(S, move.paint);
                break;
            case CIRCLELLIPSE:
                canvas.drawOval(S, move.paint);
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
        L = event.getActionMasked();
        switch (L) {
            case MotionEvent.ACTION_DOWN:
                // The stroke belongs to this view, not to the zoom layout around it.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // A new stroke drops the undone ones.
                history.subList(historyIndex + 1, history.size()).clear();
                e1.a_2 paint = new e1.a_2();
                paint.setColor(p);
                paint.setAlpha(r);
                paint.setStrokeWidth(strokeWidth);
                paint.setAntiAlias(s);
                paint.setDither(t);
                paint.setStyle(u);
                paint.setStrokeCap(v);
                paint.setStrokeJoin(Paint.Join.ROUND);
                if (drawingMode == d1.DrawingMode.ERASER) {
                    paint.setXfermode(T);
                }
                current = new c1.DrawAction(paint, drawingMode, drawingShape, x, y);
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
