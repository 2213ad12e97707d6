/*
 * Finishes a transition once the overlay's fade-out ends, detaching the overlay from its parent
 * and then telling the queue's listener.
 */
package app.transition;

import android.animation.Animator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

public final class RemoveOverlayListener extends AnimatorAdapter {

	public final TransitionQueue transition;
	public final OverlayView overlay;

	public RemoveOverlayListener(TransitionQueue transition, OverlayView overlay) {
		super();
		this.transition = transition;
		this.overlay = overlay;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// If the stored context has been collected, the overlay is left attached and onFinished is
		// not called.
		if ((Activity) TransitionQueue.contextRef.get() != null) {
			View child = overlay;
			ViewParent parent = child.getParent();

			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(child);
			}

			TransitionListener listener = this.transition.listener;
			if (listener != null) {
				listener.onFinished();
			}
		}
	}

}
