/*
 * Full-window overlay that paints a colour from a resource and cuts a see-through shape into it,
 * sized by the animator the transition queue installs. The queue sets item and animator before
 * starting the animation, and each frame's invalidate brings drawing back to onDraw here.
 */
package app.transition;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.widget.FrameLayout;

import app.comic.TextToolClickListener;

import app.target.TransitionItem;

import actions.DismissAction;

public final class OverlayView extends FrameLayout {

	public final Paint backgroundPaint = new Paint();
	public final Paint clearPaint = new Paint();
	public final int colorRes;

	public TransitionItem item = null;
	public ValueAnimator animator = null;

	public int bottomInset = 0;

	public boolean fullscreen = false;

	/**
	 * The bottom system-bar inset is read once, from the activity's root insets; with no activity
	 * or no insets it stays 0.
	 */
	public OverlayView(Context context, int colorRes, final DismissAction dismissAction) {
		super(context, null);

		this.colorRes = colorRes;

		this.bringToFront();
		// FrameLayout skips onDraw by default; drawing is turned on so the background and mask
		// appear.
		this.setWillNotDraw(false);
		// Drawing into its own hardware layer lets the CLEAR-mode paint punch holes in this view's
		// layer only.
		this.setLayerType(LAYER_TYPE_HARDWARE, null);
		this.clearPaint.setXfermode(
				new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		this.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		OverlayView overlay = this;

		// Clicks anywhere on the overlay go to a TextToolClickListener carrying the dismiss
		// action.
		this.setOnClickListener(new TextToolClickListener(2, overlay, dismissAction));

		Activity activity = app.util.ContextUtils.getActivity(this.getContext());

		if (activity != null) {
			final WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
			if (insets != null) {
				this.bottomInset = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom;
			}
		}
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		final Paint backgroundPaint = this.backgroundPaint;

		// The colour is resolved from the resource on every draw.
		backgroundPaint.setColor(ContextCompat.getColor(getContext(), this.colorRes));

		canvas.drawRect(0.0F, 0.0F, (float) getWidth(), (float) getHeight(),
				backgroundPaint);

		final ValueAnimator anim = this.animator;

		if (anim != null) {
			final TransitionItem item = this.item;

			if (item != null) {
				// The animated value runs from 0 to 1 on entry and from 1 to 0 on exit; the mask
				// is drawn with it at the item's point.
				item.shape.draw(canvas, item.point, (Float) anim.getAnimatedValue(),
						this.clearPaint);
			}
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Unless fullscreen, the inset is taken off the height spec's size, e.g. a 2000px height
		// with a 120px inset measures as 1880px.
		final int measuredHeight = this.bottomInset;

		super.onMeasure(widthMeasureSpec, heightMeasureSpec - measuredHeight);

		if (this.fullscreen) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec - measuredHeight);
		}

	}

}
