/*
 * Builds an editable multi-line text sticker. initView inflates or creates a MenuHidingEditText,
 * places it inside the sticker margins, then adds an alignment button. It wires focus,
 * editor-action, touch and click listeners that all route back into this view. Alignment cycles
 * through three horizontal gravities, and text size is kept in dp and mirrored into the
 * StickerText held by the align listener when one is set. Dragging moves the sticker within its
 * parent. The scale handle resizes its layout params and refuses to shrink once at or below the
 * initial size.
 */
package app.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import callbacks.OnTextAlignListener;

import com.knef.stickerview.custom.MenuHidingEditText;

import interactions.GestureHandler;
import interactions.SelectionCallback;

import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.StickerText;

import app.tasks.StickerHolder;

import app.fileio.ComicFileUtils;

/**
 * A TextView sticker to draw texts
 */
public final class TextStickerView extends StickerView
{
	/**
	 * The align value indexes this array; cycleAlign walks 0, 1, 2 and back to 0.
	 */
	public static final int[] GRAVITY_CYCLE = {Gravity.START, Gravity.CENTER_HORIZONTAL, Gravity.END};

	/**
	 * When set, it is cast to StickerHolder across this package to reach the StickerText and the
	 * editor fragment.
	 */
	public OnTextAlignListener alignListener;
	public ImageView alignButton;
	public MenuHidingEditText editText;
	/**
	 * Index into GRAVITY_CYCLE, so valid values are 0..2.
	 */
	public int align;
	/** Raw touch position of the previous scale event */
	public float downRawX, downRawY;
	/** In DP */
	public int textSize;

	public TextStickerView(final Context context, final int viewWidth, final int viewHeight)
	{
		super(context, viewWidth, viewHeight);
	}

	@SuppressLint("ClickableViewAccessibility")
	@SuppressWarnings({"ConstantConditions", "unchecked"})
	@Override
	public final void initView(final Context context)
	{
		// Width and height scale independently for text stickers; this is set before the base
		// initView runs.
		super.setProportionalScaling(false);

		MenuHidingEditText inflated = null;
		final Context viewContext = this.getContext();
		// The EditText comes from the layout, and the setup below applies to it; a layout view of
		// another type gives way to a new one.
		final Context layoutContext = this.getContext();
		if (layoutContext != null) {
			final View view = View.inflate(layoutContext, R.layout.sticker_edit_text, null);
			if (view instanceof MenuHidingEditText) {
				inflated = (MenuHidingEditText) view;
			}
		}
		this.editText = inflated != null ? inflated : new MenuHidingEditText(viewContext, null, 0);

		this.editText.zoomFactor = 1.0F;
		this.editText.zoomOnCtrlScroll = false;
		this.editText.setCustomSelectionActionModeCallback(new SelectionCallback(0));

		this.editText.setLongClickable(false);
		if (viewContext != null) {
			// The double-tap and gesture handling is only attached when a context exists.
			this.editText.gestureDetector = new GestureDetector(viewContext, new GestureHandler(this.editText, 0));
		}

		final float textSizePx = this.editText.getTextSize();
		// Convert pixels to DP
		final int textSizeDp = (int) (context != null ? (textSizePx / context.getResources().getDisplayMetrics().density) : textSizePx);
		// Re-applying the value in dip units keeps textSize and the EditText in agreement.
		this.setTextSize(textSizeDp);

		this.editText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE |
				InputType.TYPE_CLASS_TEXT);

		final FrameLayout.LayoutParams textParams
				= new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.MATCH_PARENT,
						FrameLayout.LayoutParams.MATCH_PARENT);


		textParams.setMargins(this.margin, this.margin, this.margin, this.margin);
		// Example: a margin of 20 gives padding 10 on each side.
		final int textPadding = (int) (this.margin / 2f);
		this.editText.setPadding(textPadding, textPadding, textPadding, textPadding);

		// The align button is added later, so it draws above the text in the FrameLayout.
		this.addView(this.editText, textParams);

		// alignButton is not yet assigned on this first call, so only gravity is set; the align icon
		// appears at the next setAlign.
		this.setAlign(0);

		super.initView(context);

		// Set up alignment button

		final ImageView ivAlign = new ImageView(context);


		ivAlign.setAlpha(this.getButtonsAlpha());
		ivAlign.setTag("iv_align");

		final FrameLayout.LayoutParams ivAlignParams
				= new FrameLayout.LayoutParams(ComicFileUtils.dpToPx(this.getContext(), 48),
						ComicFileUtils.dpToPx(this.getContext(), 48));

		// A 48 dp square in the bottom-left corner, faded to the same alpha as the other buttons.
		ivAlignParams.gravity = Gravity.BOTTOM | Gravity.LEFT;

		this.addView(ivAlign, ivAlignParams);

		this.alignButton = ivAlign;

		this.getImageViewFlip().setVisibility(View.GONE);

		// The focus, editor-action, touch and click listeners are attached only after alignButton
		// exists, since the click dispatcher and controls code use it.
		this.editText.setOnFocusChangeListener(new StickerFocusListener(this));

		this.editText.setOnEditorActionListener(new StickerEditorActionListener(this));

		this.editText.setOnTouchListener(new StickerTouchDispatcher(this, 0));

		this.alignButton.setOnClickListener(new StickerClickDispatcher(this, 0));
	}

	/**
	 * Gets text
	 *
	 * @return Text
	 */
	public String getText() {
		if (this.editText != null) {
			final Editable et = this.editText.getText();
			if (et != null) return et.toString();
		}

		// Return empty string instead of null to be sure
		// substring etc. can be performed without risk of null exception
		return "";
	}

	public void setText(final String text) {
		if (this.editText != null) {
			this.editText.setText(text);
		}
	}

	/**
	 * Getter for {@link #textSize}
	 *
	 * @return current {@link #textSize}
	 */
	public int getTextSize() {
		return this.textSize;
	}

	/**
	 * Called during initView as well. When an align listener is set, each change is also written
	 * into its StickerText.
	 */
	public void setTextSize(int dp) {
		this.textSize = dp;
		if (this.editText != null) {
			this.editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, dp);
		}

		if (this.alignListener != null) {
			StickerText sticker = (StickerText) ((StickerHolder) this.alignListener).item;
			sticker.setTextSize(this.getTextSize());
		}
	}
	
	/**
	 * Setter for typeface
	 *
	 * @param typeface Typeface to be set for the StickerView
	 */
	public void setTypeFace(@NonNull final Typeface typeface) {
		// There is no null check, so this is only valid after initView has created editText.
		this.editText.setTypeface(typeface);
	}

	public void setOnTextStickerAlignListener(final OnTextAlignListener alignListener) {
		this.alignListener = alignListener;
	}

	@Override
	public void setZoom(final float zoom) {
		super.setZoom(zoom);
		if (this.editText != null) {
			// The EditText zooms together with the sticker.
			this.editText.setZoomFactor(zoom);
		}
	}

	@Override
	public MenuHidingEditText getMainView() {
		return this.editText;
	}

	private void setGravity(final int gravity)
	{
		if (this.editText != null) {
			this.editText.setGravity(gravity);
			// Masking drops the relative-direction bit, so START masks to LEFT and END to RIGHT.
			// As a result, align 0 shows the left icon, 1 the centre icon, and 2 falls to the
			// default right icon.
			final int horizontalGravity = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
			if (this.alignButton != null) {
				switch (horizontalGravity) {
				case Gravity.CENTER_HORIZONTAL:
					this.alignButton.setImageResource(R.drawable.ic_align_center);
					break;
				case Gravity.LEFT:
					this.alignButton.setImageResource(R.drawable.ic_align_left);
					break;
				default:
					this.alignButton.setImageResource(R.drawable.ic_align_right);
					break;
				}
			}
		}
	}

	public int getAlign() {
		return this.align;
	}

	public void setAlign(final int align) {
		this.align = align;
		// Values outside 0..2 throw ArrayIndexOutOfBoundsException.
		final int gravity = GRAVITY_CYCLE[align];
		this.setGravity(gravity);
	}

	public final void cycleAlign()
	{
		// Example: align 2 becomes (2 + 1) % 3 = 0, which is START.
		this.setAlign((this.align + 1) % GRAVITY_CYCLE.length);
	}

	@Override
	public void setControlsVisibility(final boolean show)
	{
		// Showing controls through this path always shows the border as well.
		this.updateControlsVisibility(show, true);
	}

	@Override
	public final void updateControlsVisibility(final boolean show, boolean visibilityBorder)
	{
		super.updateControlsVisibility(show, visibilityBorder);
		// Re-hidden after every base call, so the flip control stays off for text stickers.
		this.getImageViewFlip().setVisibility(View.GONE);

		// The align button shows only for an unlocked sticker whose controls are shown.
		if (show && !this.locked) {
			this.alignButton.setVisibility(View.VISIBLE);
		} else {
			this.alignButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Handles dragging of the sticker.
	 */
	@Override
	public final void handleDrag(@NonNull final MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// Stop from disappearing

				if (this.hideable) {
					this.scheduleAutoHide(true);
				}

				final View parent = (View) this.getParent();

				if (parent != null) {
					// Parent size is re-read on every press, so the bounds follow a parent that
					// has been resized.
					this.parentWidth = parent.getWidth();
					this.parentHeight = parent.getHeight();
				}

				// Example: parent 1000, buttonSize 40, width 300 gives 740; with the -buttonSize lower
				// bound the sticker may overhang each edge by buttonSize.
				this.maxTranslateX = this.parentWidth + this.buttonSize - this.getWidth();
				this.maxTranslateY = this.parentHeight + this.buttonSize - this.getHeight();

				this.lastRawX = event.getRawX();
				this.lastRawY = event.getRawY();

				break;
			case MotionEvent.ACTION_MOVE:

				// Controls and border stay hidden while moving.
				this.updateControlsVisibility(false, false);

				float dx = event.getRawX() - this.lastRawX;
				float dy = event.getRawY() - this.lastRawY;

				// Absolute translation, clamped to the parent bounds

				float newX = this.getX() + dx;
				float newY = this.getY() + dy;

				// Example: newX of -60 with buttonSize 40 becomes -40. The upper bound applies
				// only once a parent size above 0 is known.
				if (newX < -this.buttonSize) newX = -this.buttonSize;
				else if (this.parentWidth > 0 && newX > this.maxTranslateX) newX = this.maxTranslateX;

				if (newY < -this.buttonSize) newY = -this.buttonSize;
				else if (this.parentHeight > 0 && newY > this.maxTranslateY) newY = this.maxTranslateY;

				this.setX(newX);
				this.setY(newY);

				// Reset for the next (new) delta
				this.lastRawX = event.getRawX();
				this.lastRawY = event.getRawY();

				break;
			case MotionEvent.ACTION_UP:
				// Each drag release also triggers the EditText's click handling.
				this.editText.performClick();

				if (this.onDragListener != null) {
					// The listener is told after the final position is set, before the controls
					// reappear.
					this.onDragListener.onAction(this);
				}

				this.setControlsVisibility(true);

				if (this.hideable)
					this.scheduleAutoHide(false);

				break;
		}
	}

	/**
	 * Handles drags on the scale handle.
	 */
	@Override
	public final void handleRotateScale(@NonNull final MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:

				// Stop from disappearing
				if (this.hideable) {
					this.scheduleAutoHide(true);
				}

				// These points move with each ACTION_MOVE, so every delta is measured from the
				// previous event, not from the press.
				this.downRawX = event.getRawX();
				this.downRawY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:

				this.updateControlsVisibility(false, false);

				final ViewGroup.LayoutParams layoutParams = this.getLayoutParams();

				// Both the shrink limit and the deltas below are in pixels.
				final int initialWidth = this.initialWidthPx;
				final int initialHeight = this.initialHeightPx;

				final double deltaX = event.getRawX() - this.downRawX;
				final double deltaY = event.getRawY() - this.downRawY;

				// Shrink only while larger than the initial size
				if (deltaX < 0) {
					if (this.getLayoutParams().width > initialWidth)
						layoutParams.width += deltaX;
				} else {
					// Compound assignment truncates the double back to int, so a width of 300 with
					// a delta of 2.7 becomes 302.
					layoutParams.width += deltaX;
				}

				if (deltaY < 0) {
					if (this.getLayoutParams().height > initialHeight)
						layoutParams.height += deltaY;
				} else {
					layoutParams.height += deltaY;
				}

				this.downRawX = event.getRawX();
				this.downRawY = event.getRawY();

				this.postInvalidate();
				// requestLayout is what applies the changed layout params; the params object is
				// edited in place.
				this.requestLayout();
				break;
			case MotionEvent.ACTION_UP:

				if (this.onScaleListener != null) {
					// Notified once per release of the scale handle, after the final size is set.
					this.onScaleListener.onAction(this);
				}

				this.setControlsVisibility(true);

				if (this.hideable)
					this.scheduleAutoHide(false);

				break;
		}
	}
}
