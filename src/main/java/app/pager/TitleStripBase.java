/*
 * Shows a horizontal row of image views, centred on the current page of the PagerView it must sit
 * directly inside. On attach it registers its AdapterObserver in mode 0 with the pager, so data
 * changes call updateTextViews, which loads drawables from a DrawableAdapter and measures each
 * view, and then updateTextPositions, which places the middle view at the centre shifted by the
 * scroll offset, lays the others out on each side and fades views that run into the padding.
 * currentPosition and positionOffset remember the last layout; the inLayout and adapterUpdating
 * flags stop these methods and requestLayout from starting work again mid-update.
 */
package app.pager;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import drawables.DrawableAdapter;
import paging.PagerAdapterBase;

import java.lang.ref.WeakReference;

public abstract class TitleStripBase extends ViewGroup implements PagerDecor {
	public void setGravity(int gravity) {
		this.gravity = gravity;
		this.requestLayout();
	}

	public int getTextSpacing() {
		return this.textSpacing;
	}

	public void setTextSpacing(int textSpacingPx) {
		this.textSpacing = textSpacingPx;
		this.requestLayout();
	}

	public abstract void onAdapterChanged(PagerAdapterBase oldAdapter, PagerAdapterBase newAdapter);

	/**
	 * Runs only when textViews is non-empty and the adapter is a DrawableAdapter; view i shows
	 * adapter item position - center + i, or no drawable when that item is outside 0..count-1.
	 */
	public final void updateTextViews(int position, PagerAdapterBase adapter) {
		if (this.textViews != null && this.textViews.length != 0 && adapter instanceof DrawableAdapter) {
			DrawableAdapter pagerAdapter = (DrawableAdapter) adapter;
			int adapCount = adapter != null ? adapter.getCount() : 0;
			// Drops requestLayout calls while images are swapped and views are re-measured, so
			// these calls do not each trigger a layout pass.
			this.adapterUpdating = true;
			int center = this.textViews.length / 2;

			// Example: with 5 views and position 7, center is 2, so the views show items 5, 6, 7,
			// 8 and 9; at position 0 the first two views stay empty.
			int currDrawableNumber = position - (center);
			int i = 0;
			for (int length = this.textViews.length; i < length; i++) {
				ImageView v = this.textViews[i];
				Drawable d = null;
				if (adapter != null && currDrawableNumber >= 0 && currDrawableNumber < adapCount) {
					// Item numbers wrap over the entries array: with 3 entries, item 7 looks up
					// drawable key 1.
					int drawableId = currDrawableNumber % pagerAdapter.entries.length;
					d = (Drawable) pagerAdapter.drawables.get(Integer.valueOf(drawableId));
				}
				v.setImageDrawable(d);
				currDrawableNumber++;
			}
			int width = this.getWidth() - this.getPaddingLeft() - this.getPaddingRight();
			int height = this.getHeight() - this.getPaddingTop() - this.getPaddingBottom();
			// The same 80% width cap as onMeasure, but taken here of the width inside the padding.
			int childWidthSpec = MeasureSpec.makeMeasureSpec((int) (width * 0.8F), MeasureSpec.AT_MOST);
			int childHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
			for (ImageView v : this.textViews) {
				v.measure(childWidthSpec, childHeightSpec);
			}
			this.currentPosition = position;

			if (!this.inLayout) {
				updateTextPositions(this.positionOffset, position, false);
			}
			this.adapterUpdating = false;
		}
	}

	public final void updateTextPositions(float positionOffset, int position, boolean force) {
		if (this.textViews != null && this.textViews.length != 0) {
			// A new page first reloads the images; on the same page, unless forced, an unchanged
			// offset returns at once without relayout.
			if (position != this.currentPosition) {
				this.updateTextViews(position, this.viewPager.getAdapter());
			} else if (!force && positionOffset == this.positionOffset) {
				return;
			}
			this.inLayout = true;
			int widths[] = new int[this.textViews.length];


			for (int i = 0; i < this.textViews.length; i++) {
				widths[i] = this.textViews[i].getMeasuredWidth();
			}

			int width = this.getWidth();
			int height = this.getHeight();
			int paddingLeft = this.getPaddingLeft();
			int paddingRight = this.getPaddingRight();
			int paddingTop = this.getPaddingTop();
			int paddingBottom = this.getPaddingBottom();
			// The shift wraps at half a page: offset 0.25 gives delta 0.75 and deltaPx = 0.25 *
			// (centre width + spacing), moving the row left, while offset 0.75 wraps to 0.25 and
			// moves it right by the same amount.
			float delta = positionOffset + 0.5f;
			if (delta > 1) {
				delta -= 1;
			}
			int deltaPx = (int) ((delta - 0.5f) * (widths[widths.length / 2] + this.textSpacing));
			// Left edge of the centre view: width 500, centre width 100, spacing 40 and offset
			// 0.25 give deltaPx 35 and leftPosition 250 - 35 - 50 = 165.
			int leftPosition = width / 2 - deltaPx - widths[widths.length / 2] / 2;
			// Views share one baseline; maxHeight is the tallest view after being pushed down to
			// it, used by the centre and bottom gravities.
			int maxBaseline = 0;
			for (ImageView v : this.textViews) {
				maxBaseline = Math.max(maxBaseline, v.getBaseline());
			}
			int maxHeight = 0;
			for (ImageView v : this.textViews) {
				int dist = maxBaseline - v.getBaseline();
				maxHeight = Math.max(maxHeight, v.getMeasuredHeight() + dist);
			}
			int verticalGravity = this.gravity & Gravity.VERTICAL_GRAVITY_MASK;
			int pos = this.textViews.length / 2;
			int endPos = this.textViews.length;
			int nextLeft = leftPosition;
			while (pos < endPos) {
				ImageView v = this.textViews[pos];
				int vb = v.getBaseline();
				int ty = 0;
				switch (verticalGravity) {
					default:
						ty = paddingTop + maxBaseline - vb;
					break;

					case Gravity.CENTER_VERTICAL:
						ty = (height - paddingTop - paddingBottom - maxHeight) / 2 + maxBaseline - vb;
					break;

					case Gravity.BOTTOM:
						ty = height - paddingBottom - maxHeight + maxBaseline - vb;
					break;
				}
				int w = widths[pos];
				int right = nextLeft + w;
				v.layout(nextLeft, ty, right, ty + v.getMeasuredHeight());

				nextLeft = nextLeft + widths[pos] + this.textSpacing;
				int spaceRight = width - right;
				// A view whose right edge crosses into the right padding fades by the overlap's
				// share of its width: 30 px into the padding of a 100 px view gives alpha 0.7.
				if (spaceRight < paddingRight) {
					this.textViews[pos].setAlpha(1
							- (float) Math.abs(Math.min(spaceRight - paddingRight, 0))
							/ widths[pos]);
				} else {
					this.textViews[pos].setAlpha(1.f);
				}
				pos++;
			}
			nextLeft = leftPosition;
			// Views left of centre are placed right to left, each ending spacing pixels before the
			// next; once nextLeft passes the left padding, they fade the same way.
			for (pos = this.textViews.length / 2 - 1; pos >= 0; pos--) {
				ImageView v = this.textViews[pos];
				int vb = v.getBaseline();
				int ty = 0;
				switch (verticalGravity) {
					default:
						ty = paddingTop + maxBaseline - vb;
					break;
					case Gravity.CENTER_VERTICAL:
						ty = (height - paddingTop - paddingBottom - maxHeight) / 2 + maxBaseline - vb;
					break;
					case Gravity.BOTTOM:
						ty = height - paddingBottom - maxHeight + maxBaseline - vb;
					break;
				}
				int w = widths[pos];
				v.layout(nextLeft - this.textSpacing - w, ty, nextLeft - this.textSpacing, ty + v.getMeasuredHeight());
				nextLeft -= (widths[pos] + this.textSpacing);
				if (nextLeft >= paddingLeft) {
					this.textViews[pos].setAlpha(1.f);
				} else {
					this.textViews[pos].setAlpha(1
							- (float) Math.abs(Math.min(nextLeft - paddingLeft, 0))
							/ widths[pos]);
				}
			}

			this.positionOffset = positionOffset;
			this.inLayout = false;
		}
	}

	@Override
	public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (this.viewPager != null) {
			// The initial -1 offset is clamped to 0, and the layout is forced so it runs even when
			// page and offset are unchanged.
			float offset = this.positionOffset >= 0.0F ? this.positionOffset : 0.0F;
			this.updateTextPositions(offset, this.currentPosition, true);
		}
	}

	public int getMinHeight() {
		Drawable bg = this.getBackground();
		return bg != null ? bg.getIntrinsicHeight() : 0;
	}

	public TitleStripBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		int[] textAttrs = GRAVITY_ATTRS;
		TypedArray a = context.obtainStyledAttributes(attrs, textAttrs);
		// Reads the only entry of GRAVITY_ATTRS; 80 is the value of Gravity.BOTTOM and applies
		// when the attribute is unset.
		this.gravity = a.getInteger(0, 80);

		a.recycle();
		int textSpacingInDP = 16;
		float scaleRatio = context.getResources().getDisplayMetrics().density;
		// 16 dp converted to pixels and truncated: density 2.0 gives 32 px, density 1.5 gives 24
		// px.
		textSpacing = (int) (textSpacingInDP * scaleRatio);
	}

	@Override
	public final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (this.viewPager != null) {
			PagerAdapterBase oldAdapter = this.viewPager.getAdapter();
			this.onAdapterChanged(oldAdapter, null);
			PagerView viewPager = this.viewPager;
			AdapterChangeListener listener = viewPager.adapterChangeListener;
			viewPager.adapterChangeListener = null;
			this.viewPager.setOnAdapterChangeListener(null);
			this.viewPager = null;
		}
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
		int totalHeight = MeasureSpec.getSize(heightMeasureSpec);

		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException("Must measure with an exact width");
		}

		int minHeight = this.getMinHeight();
		int requestedHeight = 0;
		int paddingTop = this.getPaddingTop();
		int paddingBottom = this.getPaddingBottom();
		int heightWithoutPadding = totalHeight - paddingTop - paddingBottom;
		int childWidthSpec = MeasureSpec.makeMeasureSpec((int) (totalWidth * 0.8F), MeasureSpec.AT_MOST);
		int childHeightSpec = MeasureSpec.makeMeasureSpec(heightWithoutPadding, MeasureSpec.AT_MOST);

		for (ImageView v : this.textViews) {
			v.measure(childWidthSpec, childHeightSpec);
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			requestedHeight = totalHeight;
		} else {
			// Without an exact height the strip wraps the centre view: a 48 px view with 8 px top
			// and bottom padding gives 64, unless the background is taller.
			requestedHeight = Math.max(minHeight, this.textViews[this.textViews.length / 2].getMeasuredHeight() + paddingTop + paddingBottom);
		}
		this.setMeasuredDimension(totalWidth, requestedHeight);
	}

	@Override
	public final void onAttachedToWindow() {
		super.onAttachedToWindow();
		ViewParent parent = this.getParent();
		if (!(parent instanceof PagerView)) {
			throw new IllegalStateException("PagerTitleStrip must be a direct child of a ViewPager.");
		}
		PagerView pager = (PagerView) parent;
		PagerAdapterBase adapter = pager.getAdapter();
		AdapterChangeListener listener = this.observer;
		pager.adapterChangeListener = listener;
		pager.setOnAdapterChangeListener(listener);
		this.viewPager = pager;
		PagerAdapterBase oldAdapter = null;
		// The previous adapter comes from a weak reference and is null if it was never set or has
		// been collected.
		if (this.adapterRef != null) {
			oldAdapter = (PagerAdapterBase) this.adapterRef.get();
		}
		this.onAdapterChanged(oldAdapter, adapter);
	}

	@Override
	public final void requestLayout() {
		if (!this.adapterUpdating) {
			super.requestLayout();
		}
	}

	public PagerView viewPager;
	public ImageView textViews[] = null;
	public WeakReference adapterRef;
	public int currentPosition = -1;
	/**
	 * -1 means no offset has been seen yet; onLayout and AdapterObserver clamp it to 0 before use.
	 */
	public float positionOffset = -1;
	public int gravity;
	public int textSpacing;
	public boolean inLayout;
	public boolean adapterUpdating;
	public final AdapterObserver observer = new AdapterObserver(this, 0);
	public static final int[] GRAVITY_ATTRS = { android.R.attr.gravity };
}
