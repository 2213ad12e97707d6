/*
 * No-op animator listener; cancel and repeat are final, so subclasses can hook only the start and
 * end callbacks.
 */
package app.transition;

import android.animation.Animator;

public abstract class AnimatorAdapter implements Animator.AnimatorListener {

	@Override
	public final void onAnimationCancel(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
	}

	@Override
	public final void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationStart(Animator animation) {
	}
}
