/*
 * Invalidates the overlay on each animation frame so its onDraw runs again and redraws the mask
 * with the new animated value; both modes do the same.
 */
package app.transition;

import android.animation.ValueAnimator;

public final class InvalidateUpdateListener implements
        ValueAnimator.AnimatorUpdateListener {

    public final int mode;
    public final OverlayView overlay;

    public InvalidateUpdateListener(OverlayView overlay, int mode) {
        this.mode = mode;
        this.overlay = overlay;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        final OverlayView target = this.overlay;

        switch (this.mode) {
            case 0 -> target.invalidate();
            default -> target.invalidate();
        }
    }
}
