/*
 * Plays a list of transition items over the current activity: show attaches a new overlay to the
 * decor view and fades it in, the fade-in's end calls playNext to reveal the first item, and
 * playExit hides that item so QueueAnimatorListener can move to the next or fade the overlay out.
 * The overlay and context sit in static weak references shared by all instances, so only the most
 * recently shown overlay is reachable. contextRef must be set before show is called.
 */
package app.transition;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import app.target.TransitionItem;

import actions.DismissAction;

public final class TransitionQueue {

	public static final DecelerateInterpolator decelerator = new DecelerateInterpolator(2.0f);

	/**
	 * Set by show; once its overlay is collected, playNext and playExit find no overlay and do
	 * nothing.
	 */
	public static WeakReference<OverlayView> overlayRef = null;
	public static WeakReference<Context> contextRef = null;

	public TransitionListener listener = null;
	public ArrayList items = null;

	/**
	 * Duration and interpolator of the overlay's fade-in and fade-out; each item supplies its own
	 * for its reveal and exit.
	 */
	public long duration;

	public int backgroundColorRes;

	public boolean fullscreen;
	public boolean cancelable;

	public TimeInterpolator interpolator;

	public static void playNext(TransitionQueue queue) {
		if ((queue.items != null) && (queue.items.size() > 0)) {

			// The head item stays in the list; it is removed only when its exit animation ends.
			final TransitionItem item = (TransitionItem) queue.items.get(0);

			final OverlayView overlay = currentOverlay();

			if (overlay != null) {

				overlay.removeAllViews();
				// The item's view replaces whatever the previous item left in the overlay.
				overlay.addView(item.overlayView);

				QueueAnimatorListener listener = new QueueAnimatorListener(item, 2);

				overlay.item = item;
				// The animated value grows from 0 to 1 while each frame invalidates the overlay,
				// which draws the mask with the current value.
				overlay.animator = ValueAnimator.ofFloat(0.0f, 1.0f);
				overlay.animator.addUpdateListener(new InvalidateUpdateListener(overlay, 0));
				overlay.animator.setInterpolator(item.interpolator);
				overlay.animator.setDuration(item.duration);
				overlay.animator.addListener(listener);
				overlay.animator.start();
			}
		}
	}

	public static OverlayView currentOverlay() {
		return overlayRef.get();
	}

	public TransitionQueue() {
		super();
	}

	public final void playExit() {

		if ((this.items != null) && (this.items.size() > 0)) {
			final OverlayView overlay = currentOverlay();

			if (overlay != null) {

				QueueAnimatorListener listener = new QueueAnimatorListener(this, 1);

				// An exit runs only after playNext has set an item, reversing the reveal from 1 to
				// 0 with that item's timing.
				if (overlay.item != null) {
					overlay.animator = ValueAnimator.ofFloat(1.0F, 0.0F);
					overlay.animator.addUpdateListener(new InvalidateUpdateListener(overlay, 1));
					overlay.animator.addListener(listener);
					overlay.animator.setInterpolator(overlay.item.interpolator);
					overlay.animator.setDuration(overlay.item.duration);
					overlay.animator.start();
				}

			}

		}

	}

	public final void setItems(TransitionItem... items) {
		// Copied into an ArrayList because the list from Arrays.asList is fixed-size and the exit
		// handler removes from it.
		this.items = new ArrayList(Arrays.asList(items));
	}

	public final void show() {
		// Throws when the context referent has been collected.
		if (contextRef.get() == null) {
			throw new RuntimeException("context is null");
		} else {

			final Activity activity = app.util.ContextUtils.getActivity(contextRef.get());
			if (activity != null) {
				final View decorView = activity.getWindow().getDecorView();

				final OverlayView overlay = new OverlayView(contextRef.get(), this.backgroundColorRes,
						new DismissAction(this, 6));

				// Set before attaching so the first measure already knows whether to keep the
				// bottom inset.
				overlay.fullscreen = this.fullscreen;
				overlayRef = new WeakReference<>(overlay);

				((ViewGroup) decorView).addView(overlay);

				if (currentOverlay() != null) {
					final OverlayView shown = currentOverlay();
					long duration = this.duration;
					TimeInterpolator interpolator = this.interpolator;

					QueueAnimatorListener listener = new QueueAnimatorListener(this, 0);

					float[] alpha = {
							0.0F, 1.0F
					};
					ObjectAnimator animator = ObjectAnimator.ofFloat(shown, "alpha", alpha);
					animator.setDuration(duration);
					animator.setInterpolator(interpolator);
					animator.addListener(listener);
					animator.start();
				}
			}
		}
	}

}
