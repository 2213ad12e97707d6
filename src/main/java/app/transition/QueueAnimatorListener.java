/*
 * Drives the transition queue from animator events: mode 0 follows the queue's fade-in, mode 1 an
 * item's exit, and mode 2 an item's reveal. Ending a fade-in starts the first item; ending an exit
 * drops the head item and either plays the next one or fades the overlay out and hands it to
 * RemoveOverlayListener. A reveal's end does nothing, so the queue only moves on once playExit
 * runs.
 */
package app.transition;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;

import app.target.TransitionItem;

public final class QueueAnimatorListener extends AnimatorAdapter {

	public final int mode;
	public final Object target;

	public QueueAnimatorListener(Object target, int mode) {
		super();
		this.mode = mode;
		this.target = target;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		OverlayView view;

		final Object self = target;

		switch (mode) {
            case 1 -> {
                TransitionQueue source = (TransitionQueue) self;

                // The head item is the one whose exit just ended; the list must be mutable for
                // this removal.
                if (!source.items.isEmpty()) {
                    TransitionItem removed = ((TransitionItem) source.items.remove(0));
                    TargetListener callback = removed.callback;

                    if (source.items.size() > 0) {
                        TransitionQueue.playNext(source);
                    } else {
                        // With no items left, the overlay fades from opaque to clear over the
                        // queue's own duration and interpolator, not the item's.
                        view = TransitionQueue.currentOverlay();
                        if (view != null) {
                            long duration = source.duration;
                            TimeInterpolator interpolator = source.interpolator;

                            OverlayView overlay = view;
                            RemoveOverlayListener listener = new RemoveOverlayListener(source, overlay);

                            float[] alpha = {
                                    1.0F, 0.0F
                            };
                            ObjectAnimator animator = ObjectAnimator
                                    .ofFloat(overlay, "alpha", alpha);

                            animator.setDuration(duration);
                            animator.setInterpolator(interpolator);
                            animator.addListener(listener);
                            animator.start();
                        }
                    }
                }
            }
            case 0 -> TransitionQueue.playNext((TransitionQueue) self);
        }
	}

	@Override
	public void onAnimationStart(Animator animation) {

		final Object self = this.target;

		switch (mode) {
            case 2 -> {
                TargetListener callback = ((TransitionItem) self).callback;
            }
            case 0 -> {
                TransitionListener listener = ((TransitionQueue) self).listener;
            }
        }
	}

}
