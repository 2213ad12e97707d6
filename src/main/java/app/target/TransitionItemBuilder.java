/*
 * Callers fill in point, shape, title, description and listener, then call build. Build inflates
 * the tutorial view and sets its texts. It places the text block on the side away from the target.
 * It then packs everything into a TransitionItem with a one-second duration and the queue's shared
 * decelerating interpolator. Point must be set before build, because it decides the text
 * placement.
 */
package app.target;

import android.app.Activity;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.shape.TargetShape;
import app.transition.TargetListener;
import app.transition.TransitionQueue;
import mobi.evvaren.rage.R;

/**
 * Builds a TransitionItem whose view shows the title and description, with the close button the
 * manager wires up.
 */
public final class TransitionItemBuilder {
    public final Activity activity;
    public PointF point;
    public TargetShape shape;
    public String title;
    public String description;
    public TargetListener listener;

    public TransitionItemBuilder(Activity activity) {
        this.activity = activity;
    }

    public final TransitionItem build() {
        // The view is inflated with no parent, so the FrameLayout cast below relies on the
        // container's parent inside this layout.
        View view = this.activity.getLayoutInflater().inflate(R.layout.tutorial_target, null);
        ((TextView) view.findViewById(R.id.tutorial_title)).setText(this.title);
        ((TextView) view.findViewById(R.id.tutorial_description)).setText(this.description);
        // The texts go to the half of the screen that the target leaves free.
        View container = view.findViewById(R.id.tutorial_container);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // On a screen 1920 high, a target at y 300 is above 960, so the texts go to the bottom; a
        // target at y 1200 puts them at the top.
        params.gravity = this.point.y < this.activity.getResources().getDisplayMetrics().heightPixels / 2.0f
                ? Gravity.BOTTOM : Gravity.TOP;
        TransitionItem item = new TransitionItem();
        item.point = this.point;
        item.shape = this.shape;
        item.overlayView = view;
        // The duration is in milliseconds.
        item.duration = 1000L;
        item.interpolator = TransitionQueue.decelerator;
        item.callback = this.listener;
        return item;
    }
}
