package app.target;

import android.animation.TimeInterpolator;
import android.graphics.PointF;
import android.view.View;

import app.shape.TargetShape;
import app.transition.TargetListener;

/**
 * One spotlight: the shape cut out of the overlay at point, and the view with its title,
 * description and close button shown over the overlay.
 */
public final class TransitionItem {
    public PointF point;
    public TargetShape shape;
    public View overlayView;
    public long duration;
    public TimeInterpolator interpolator;
    public TargetListener callback;
}
