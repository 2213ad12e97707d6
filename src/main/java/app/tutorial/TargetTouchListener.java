/*
 * Touch handler placed on a spotlight overlay that ends the current tutorial step when a touch
 * lands inside the highlighted target. Modes 0 and 1 defer to TutorialManager.isTouchInTarget,
 * which treats the target point as a centre. Any other mode treats the point as the top-left
 * corner of a box the size of the shape. On a hit it plays the shared queue's exit transition,
 * then detaches itself from the view.
 */
package app.tutorial;

import app.shape.TargetShape;
import app.target.TransitionItem;
import app.transition.TransitionQueue;

import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

public final class TargetTouchListener implements View.OnTouchListener {
    // 0 and 1 test against a circular target, any other value against a rectangular one.
    public final int mode;
    public final TransitionItem target;
    public final TutorialManager tutorial;
    public final View view;

    public TargetTouchListener(TutorialManager manager, TransitionItem target, View view, int mode) {
        this.mode = mode;
        this.tutorial = manager;
        this.target = target;
        this.view = view;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        TutorialManager manager;
        switch (this.mode) {
            case 0:
                manager = this.tutorial;
                float x1 = motionEvent.getX();
                float y1 = motionEvent.getY();
                // Every action is tested, not just a finger lift, so a press inside the target is
                // enough to end the step.
                if (TutorialManager.isTouchInTarget(this.target, x1, y1)) {
                    TransitionQueue queue = manager.sequence;
                    if (queue != null) {
                        queue.playExit();
                    }
                    // Detaching stops the later move and up events of the same gesture from
                    // calling playExit again.
                    this.view.setOnTouchListener(null);
                }
                // The event is reported as handled whether or not it hit the target.
                return true;
            case 1:
                manager = this.tutorial;
                float x2 = motionEvent.getX();
                float y2 = motionEvent.getY();
                if (TutorialManager.isTouchInTarget(this.target, x2, y2)) {
                    TransitionQueue queue = manager.sequence;
                    if (queue != null) {
                        queue.playExit();
                    }
                    this.view.setOnTouchListener(null);
                }
                return true;
            default:
                manager = this.tutorial;
                float x3 = motionEvent.getX();
                float y3 = motionEvent.getY();
                TransitionItem item = this.target;
                PointF pointF = item.point;
                TargetShape shape = item.shape;
                float width = shape.getWidth();
                float height = shape.getHeight();
                // The target point is the box's top-left corner here, matching how buildRectTarget
                // places it.
                PointF topLeft = new PointF(pointF.x, pointF.y);
                PointF bottomRight = new PointF(pointF.x + width, pointF.y + height);
                // Comparisons are strict, so the edges miss. With point (10,20) and a 100x50
                // shape, a touch hits only when 10<x<110 and 20<y<70.
                if (x3 > topLeft.x && y3 > topLeft.y && x3 < bottomRight.x && y3 < bottomRight.y) {
                    TransitionQueue queue = manager.sequence;
                    if (queue != null) {
                        queue.playExit();
                    }
                    this.view.setOnTouchListener(null);
                }
                return true;
        }
    }
}
