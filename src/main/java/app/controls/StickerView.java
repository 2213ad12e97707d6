/*
 * Provides an abstract FrameLayout that frames a content view supplied by a subclass through
 * getMainView with an outline and six image buttons for delete, scale, flip, lock, up and down.
 * The constructor converts the dp sizes to pixels, then initView builds the children, attaches one
 * shared touch dispatcher to both the frame and the scale handle, and gives each other button its
 * own click handler. handleDrag and handleRotateScale each take one gesture's events. On
 * ACTION_DOWN they read the parent size into shared fields, on ACTION_MOVE they change position,
 * size or rotation, and on ACTION_UP they notify a listener, show the controls and restart the
 * auto-hide timer. The locked flag and the stored up/down visibilities decide which buttons
 * updateControlsVisibility shows.
 */
package app.controls;

import app.fileio.ComicFileUtils;

import listeners.OnStickerActionListener;
import listeners.OnStickerCloseListener;
import listeners.OnStickerDownListener;
import listeners.OnStickerFlippedListener;
import listeners.OnStickerLockedListener;
import listeners.OnStickerUpListener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.Locale;

import mobi.evvaren.rage.R;

/**
 * A sticker view container that supports dragging, scaling, rotation,
 * flipping and locking of its content view, with up/down control buttons.
 *
 * Becoming concrete:
 *  - Implement {@link #getMainView()} to return the content view (e.g., ImageView).
 *    It is used by {@link #setFlipped(boolean)} to perform a horizontal flip.
 *
 * Notes:
 *  - Auto-hide controls are implemented via {@link Handler#postDelayed(Runnable, long)}.
 *  - Dragging is controlled within parent bounds; scaling constrained to 4x initial size.
 */
    public abstract class StickerView extends FrameLayout {
        // ===== Constants =====
        public final float upDownAlpha = 1.0f;
        // ===== Geometry & Layout =====
        public float aspectRatio = 1;
        /**
         * Only the center calculation in handleRotateScale reads this, so a zoom other than 1
         * moves the pivot used for both rotation and scaling.
         */
        public float zoom = 1;
        /** Outer bounds for drag clamping. */
        public int maxTranslateX, maxTranslateY;
        /** Border margin and minimum scaled size (px). */
        public final int margin, minWidth, minHeight;
        /** Initial size in px/dp. */
        public int initialHeightPx, initialHeightDp, initialWidthPx, initialWidthDp;
        /**
         * Pixel size of 48 dp. Drag and scale limits use it as an allowance past each parent edge,
         * so a sticker can hang out by one button width.
         */
        public int buttonSize;
        public boolean proportionalScaling = true;

        // ===== Auto-hide controls =====
        public int upVisibility = View.GONE;
        /**
         * Together with upVisibility, holds the View visibility constant that the up and down
         * buttons get when controls are shown and the sticker is unlocked. Changing either value
         * does not touch the buttons until updateControlsVisibility runs again.
         */
        public int downVisibility = View.GONE;
        /**
         * Checked when initView finishes and at each drag or scale touch-down and lift. Setting it
         * false stops new auto-hide scheduling but does not cancel a hide that is already posted.
         */
        public boolean hideable = true;
        /**
         * Non-null only while a hide is pending or after it has run. scheduleAutoHide(true)
         * removes the pending hideTask and sets this back to null.
         */
        public Handler handler;
        /**
         * A new instance is created on every scheduling call, so removeCallbacks only ever has to
         * match the latest one.
         */
        public ActionRunnable hideTask;

        // ===== Border & Controls =====
        public OutlineView borderView;
        /**
         * All six are created in initView and are non-null after construction. The visibility
         * methods dereference them without null checks.
         */
        public ImageView scaleButton, deleteButton, flipButton, lockButton, upButton, downButton;


        // ===== Touch dispatcher =====
        public final StickerTouchDispatcher touchListener = new StickerTouchDispatcher(this, 1);

        // ===================================================================================
        // Construction
        // ===================================================================================
        public StickerView(Context context, int initialWidthDp, int initialHeightDp) {
            // The FrameLayout must exist before getContext() can be used for the dp conversions
            // below.
            super(context);
            // Half of the 48 dp button size. Each corner button is a 48 dp square, so insetting
            // the border by this amount puts its edges through the button centers. For example, if
            // dpToPx(48) returns 96, the margin is 48.
            margin = ComicFileUtils.dpToPx(getContext(), 48) / 2;
            // The scaled size must stay strictly greater than two button widths, so a resized
            // sticker always has room for its corner buttons. If dpToPx(48) returns 96, the
            // minimum is 192 px.
            minWidth = 2 * ComicFileUtils.dpToPx(getContext(), 48);
            minHeight = 2 * ComicFileUtils.dpToPx(getContext(), 48);
            this.initialWidthDp = initialWidthDp;
            this.initialHeightDp = initialHeightDp;
            // The pixel sizes must be set before initView, which uses them for the frame's own
            // layout params and which handleRotateScale later uses as the 4x ceiling.
            this.initialWidthPx = ComicFileUtils.dpToPx(getContext(), initialWidthDp);
            this.initialHeightPx = ComicFileUtils.dpToPx(getContext(), initialHeightDp);
            // This runs from the constructor, after field initializers have run, so hideable is
            // true and buttonsAlpha is 1.0 at this point.
            initView(context);
        }

        // ===================================================================================
        // Initialization
        // ===================================================================================
        /**
         * Creates border and control views, sets tags, and installs touch listeners.
         */
        public void initView(Context context) {
            // Only the default locale is checked, not the context's configuration. The frame
            // switches to RTL only when that locale is right-to-left.
            Locale currentLocale = Locale.getDefault();
            int layoutDirection = TextUtils.getLayoutDirectionFromLocale(currentLocale);

            // Only the up and down buttons use START/END gravity. In RTL the up button therefore
            // moves to the right edge and the down button to the left, while the four corner
            // buttons keep their absolute positions.
            if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
                setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            // Computed separately from the final margin and minimum size fields, but from the same
            // 48 dp value, so the three stay consistent.
            buttonSize = ComicFileUtils.dpToPx(context, 48);

            // The outline receives a fresh Rect and Paint here, because the code shown never sets
            // these fields anywhere else.
            borderView = new OutlineView(context);
            borderView.bounds = new Rect();
            borderView.paint = new Paint();
            scaleButton = new ImageView(context);
            deleteButton = new ImageView(context);
            flipButton = new ImageView(context);
            lockButton = new ImageView(context);
            upButton = new ImageView(context);
            downButton = new ImageView(context);

            scaleButton.setImageResource(R.drawable.ic_scale_default);
            deleteButton.setImageResource(R.drawable.ic_close);
            flipButton.setImageResource(R.drawable.ic_flip_default);
            lockButton.setImageResource(R.drawable.ic_lock_default);
            upButton.setImageResource(R.drawable.ic_up);
            downButton.setImageResource(R.drawable.ic_down);

            // buttonsAlpha is applied only at creation. setButtonsAlpha stores a new value but
            // does not update these four views.
            scaleButton.setAlpha(buttonsAlpha);
            deleteButton.setAlpha(buttonsAlpha);
            flipButton.setAlpha(buttonsAlpha);
            lockButton.setAlpha(buttonsAlpha);
            // Up and down always get the constant upDownAlpha, independent of buttonsAlpha.
            upButton.setAlpha(upDownAlpha);
            downButton.setAlpha(upDownAlpha);

            // These string tags make each child findable with findViewWithTag on the frame.
            borderView.setTag("iv_border");
            scaleButton.setTag("iv_scale");
            deleteButton.setTag("iv_delete");
            flipButton.setTag("iv_flip");
            lockButton.setTag("iv_lock");
            upButton.setTag("iv_up");
            downButton.setTag("iv_down");

            // The frame starts at the initial pixel size anchored top-left. handleRotateScale
            // later changes this same params object's width and height in place.
            LayoutParams stickerParams = new LayoutParams(initialWidthPx, initialHeightPx);
            stickerParams.gravity = Gravity.TOP | Gravity.LEFT;
            LayoutParams borderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            // MATCH_PARENT plus equal margins keeps the outline inset by the same distance on all
            // four sides, whatever the frame size.
            borderParams.setMargins(margin, margin, margin, margin);
            LayoutParams lpDelete = new LayoutParams(ComicFileUtils.dpToPx(getContext(), 48), ComicFileUtils.dpToPx(getContext(), 48));
            lpDelete.gravity = Gravity.TOP | Gravity.RIGHT;
            LayoutParams lpScale = new LayoutParams(ComicFileUtils.dpToPx(getContext(), 48), ComicFileUtils.dpToPx(getContext(), 48));
            lpScale.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            LayoutParams lpFlip = new LayoutParams(ComicFileUtils.dpToPx(getContext(), 48), ComicFileUtils.dpToPx(getContext(), 48));
            lpFlip.gravity = Gravity.BOTTOM | Gravity.LEFT;
            LayoutParams lpLock = new LayoutParams(ComicFileUtils.dpToPx(getContext(), 48), ComicFileUtils.dpToPx(getContext(), 48));
            lpLock.gravity = Gravity.TOP | Gravity.LEFT;
            LayoutParams lpUp = new LayoutParams(ComicFileUtils.dpToPx(getContext(), 48), ComicFileUtils.dpToPx(getContext(), 48));
            // Vertically centered on the start edge, while the down button below sits centered on
            // the end edge.
            lpUp.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
            LayoutParams lpDown = new LayoutParams(ComicFileUtils.dpToPx(getContext(), 48), ComicFileUtils.dpToPx(getContext(), 48));
            lpDown.gravity = Gravity.END | Gravity.CENTER_VERTICAL;

            // Children are added after the layout params are set and in this order, so later
            // buttons draw above the border view.
            setLayoutParams(stickerParams);
            addView(borderView, borderParams);
            addView(scaleButton, lpScale);
            addView(deleteButton, lpDelete);
            addView(flipButton, lpFlip);
            addView(lockButton, lpLock);
            addView(upButton, lpUp);
            addView(downButton, lpDown);

            // The same dispatcher instance gets touches from both the frame and the scale handle,
            // and it has to tell the two sources apart itself.
            setOnTouchListener(touchListener);
            scaleButton.setOnTouchListener(touchListener);
            // Each remaining button gets its own ClickHandler whose integer argument differs per
            // button: 0 delete, 1 flip, 2 lock, 3 up, 4 down.
            deleteButton.setOnClickListener(new ClickHandler(this, 0));
            flipButton.setOnClickListener(new ClickHandler(this, 1));
            lockButton.setOnClickListener(new ClickHandler(this, 2));
            upButton.setOnClickListener(new ClickHandler(this, 3));
            downButton.setOnClickListener(new ClickHandler(this, 4));

            // Starts the hide timer at creation, so controls are shown and then hidden after the
            // delay unless a touch-down cancels it.
            if (hideable) scheduleAutoHide(false);
        }

        // ===================================================================================
        // Required override
        // ===================================================================================
        /**
         * Returns the primary content view. Used for flipping.
         */
        public abstract View getMainView();

        // ===================================================================================
        // Listeners
        // ===================================================================================
        public OnStickerActionListener onScaleListener;
        /**
         * Each listener field may stay null. Every call site in this class checks for null before
         * notifying.
         */
        public OnStickerActionListener onDragListener;
        public OnStickerCloseListener onCloseListener;
        public OnStickerFlippedListener onFlippedListener;
        public OnStickerLockedListener onLockedListener;
        public OnStickerUpListener onUpListener;
        public OnStickerDownListener onDownListener;

        public void setOnStickerScaleListener(OnStickerActionListener l) { onScaleListener = l; }
        public void setOnStickerDragListener(OnStickerActionListener l) { onDragListener = l; }
        public void setOnStickerCloseListener(OnStickerCloseListener l) { onCloseListener = l; }
        public void setOnStickerFlippedListener(OnStickerFlippedListener l) { onFlippedListener = l; }
        public void setOnStickerLockedListener(OnStickerLockedListener l) { onLockedListener = l; }
        public void setOnStickerUpListener(OnStickerUpListener l) { onUpListener = l; }
        public void setOnStickerDownListener(OnStickerDownListener l) { onDownListener = l; }

        // ===================================================================================
        // Visual state
        // ===================================================================================
        public boolean flipped, locked;
        /**
         * Read only once, when initView sets the alpha of the scale, delete, flip and lock
         * buttons.
         */
        public float buttonsAlpha = 1.0f;

        /** Applies a horizontal flip (rotationY) to the main view. */
        public void setFlipped(boolean flipped) {
            // The flag is stored even when getMainView returns null, so the state survives while
            // no content view exists.
            this.flipped = flipped;
            View v = getMainView();
            if (v != null) {
                // A rotation of -180 around the Y axis mirrors the content left to right. Passing
                // false resets it to 0, so repeated calls do not build up.
                v.setRotationY(flipped ? -180f : 0);
                v.invalidate();
            }
        }

        public void setLocked(boolean locked) {
            // The flag is stored before any view work, so updateControlsVisibility reads the new
            // value.
            this.locked = locked;
            if (lockButton != null) {
                if (locked) lockButton.setImageResource(R.drawable.ic_lock_pressed);
                else lockButton.setImageResource(R.drawable.ic_lock_default);

                // Refreshing the controls is what applies the lock. When locked, only the border
                // and lock button stay visible and the other five are set to GONE.
                setControlsVisibility(true);
            }
        }

        // ===================================================================================
        // Drawing
        // ===================================================================================
        @Override
        public final void onDraw(Canvas canvas) {
            // Marked final, so subclasses cannot override drawing here and must draw through their
            // child views.
            super.onDraw(canvas);
        }

        // ===================================================================================
        // Touch handling
        // ===================================================================================
        public float lastRawX = -1, lastRawY = -1;

        /**
         * Drag handling: clamps movement to the parent container bounds.
         */
        public void handleDrag(MotionEvent event) {
            // Every drag step moves the frame by the raw screen delta since the previous event, so
            // the sticker follows the finger no matter how it is rotated.
            float newX, newY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Cancels any pending hide and shows every control at the start of a drag.
                    if (hideable) scheduleAutoHide(true);

                    // The parent size is refreshed on each touch-down. With no parent, the
                    // previous values are kept, which start at 0 and disable the right and bottom
                    // clamps.
                    View parent = (View) getParent();
                    if (null != parent) {
                        parentWidth = parent.getWidth();
                        parentHeight = parent.getHeight();
                    }
                    // The right limit lets the frame's right edge pass the parent's right edge by
                    // one button width. For example, parent 1080, button 96 and width 400 give a
                    // maximum X of 776.
                    maxTranslateX = parentWidth + buttonSize - getWidth();
                    maxTranslateY = parentHeight + buttonSize - getHeight();

                    // Raw screen coordinates are used instead of view-local ones, because the view
                    // itself moves while the finger is down.
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_MOVE:
                    // The buttons are hidden while moving, but visibilityBorder is false so the
                    // outline stays on screen.
                    updateControlsVisibility(false, false);
                    // This is the delta from the last event, not from touch-down, because lastRawX
                    // and lastRawY are updated after every move.
                    float dx = event.getRawX() - lastRawX;
                    float dy = event.getRawY() - lastRawY;
                    newX = getX() + dx;
                    newY = getY() + dy;

                    // Left and top always clamp to minus one button width. Right and bottom clamp
                    // only once a parent size above zero has been read, so with width 400 in a
                    // 1080 parent, X stays within -96 to 776.
                    if (newX < -buttonSize) newX = -buttonSize;
                    else if (parentWidth > 0 && newX > maxTranslateX) newX = maxTranslateX;

                    if (newY < -buttonSize) newY = -buttonSize;
                    else if (parentHeight > 0 && newY > maxTranslateY) newY = maxTranslateY;

                    // setX and setY change the translated position without a layout pass.
                    setX(newX);
                    setY(newY);

                    // The stored point advances even when clamping held the frame still, so
                    // dragging back inward responds at once.
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    break;

                case MotionEvent.ACTION_UP:
                    // The drag listener is called only on lift, once per gesture, not on every
                    // move.
                    if (null != onDragListener) onDragListener.onAction(this);
                    setControlsVisibility(true);
                    if (hideable) scheduleAutoHide(false);
                    break;
            }
        }

        // === Rotation / scale gesture state ==================================================
        public float initialAngle;
        /**
         * The frame's rotation at touch-down. Each move sets an absolute angle from this base and
         * does not add up per-event changes.
         */
        public float initialRotation;
        public float centerX, centerY;

        /**
         * Unlike initialRotation, these track the previous move event, so scaling compounds in
         * small steps.
         */
        public float prevRawX = -1;
        public float prevRawY = -1;

        /**
         * Written on touch-down by both gestures and read by both. Until the first touch-down with
         * a parent, they stay 0.
         */
        public int parentWidth = 0;
        public int parentHeight = 0;

        /**
         * Rotation & scale handling. Snaps to 0/90/180/270 within tolerance and clamps scale.
         */
        public void handleRotateScale(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Same parent refresh as in handleDrag. A scale gesture does not depend on an
                    // earlier drag having set these fields.
                    View parent = (View) getParent();
                    if (null != parent) {
                        parentWidth = parent.getWidth();
                        parentHeight = parent.getHeight();
                    }

                    // Gives the screen position of the top-left corner after rotation. The center
                    // is built from there so that it matches the raw touch coordinates.
                    int[] viewPos = new int[2];
                    getLocationOnScreen(viewPos);
                    // Truncated to int before halving. For example, width 301 at zoom 1 gives w
                    // 301, and w / 2 gives 150 in integer division.
                    int w = (int) (getWidth() * zoom);
                    int h = (int) (getHeight() * zoom);
                    // The center uses the size multiplied by zoom, with integer halving. For
                    // example, width 300 at zoom 1.5 gives w 450 and a center 225px right of the
                    // left edge. The screen location is the turned top-left corner, so the half
                    // size is turned by the rotation too.
                    double turn = Math.toRadians(getRotation());
                    centerX = (float) (viewPos[0] + w / 2 * Math.cos(turn) - h / 2 * Math.sin(turn));
                    centerY = (float) (viewPos[1] + w / 2 * Math.sin(turn) + h / 2 * Math.cos(turn));

                    // Captured once per gesture. Every move computes the new rotation as this
                    // value plus the finger's angular sweep.
                    initialRotation = getRotation();

                    prevRawX = event.getRawX();
                    prevRawY = event.getRawY();
                    // atan2 of the vector from the touch point to the center, in radians. Later
                    // angles are measured the same way so that only their difference matters.
                    initialAngle = (float) Math.atan2(centerY - prevRawY, centerX - prevRawX);
                    break;

                case MotionEvent.ACTION_MOVE:
                    float rawX = event.getRawX();
                    float rawY = event.getRawY();
                    // The touch points are turned back by the rotation around the center, so the
                    // test below reads them in the sticker's own frame, where the scale handle
                    // lies right of and below the center.
                    double back = Math.toRadians(-getRotation());
                    float touchX = (float) (centerX + (rawX - centerX) * Math.cos(back) - (rawY - centerY) * Math.sin(back));
                    float touchY = (float) (centerY + (rawX - centerX) * Math.sin(back) + (rawY - centerY) * Math.cos(back));
                    float prevX = (float) (centerX + (prevRawX - centerX) * Math.cos(back) - (prevRawY - centerY) * Math.sin(back));
                    float prevY = (float) (centerY + (prevRawX - centerX) * Math.sin(back) + (prevRawY - centerY) * Math.cos(back));

                    // The three points are truncated to whole pixels before the quadrant test and
                    // the distance calculations.
                    PointF coordinateCenter = new PointF((int) centerX, (int) centerY);
                    PointF coordinatePrevious = new PointF((int) prevX, (int) prevY);
                    PointF coordinateNew = new PointF((int) touchX, (int) touchY);

                    // Width and height limits for the right and bottom edges after scaling,
                    // mirroring the drag allowance of one button past the parent.
                    int maxX = parentWidth + buttonSize;
                    int maxY = parentHeight + buttonSize;

                    // Scaling happens only when both the previous and the current unrotated points
                    // lie strictly right of and below the center. Otherwise this move only
                    // rotates.
                    boolean scaleChangeFlag = true;

                    // Because the test is strict on both axes, each point differs from the center,
                    // so both distances are positive and the ratio is defined.
                    if (coordinatePrevious.x <= coordinateCenter.x || coordinatePrevious.y <= coordinateCenter.y ||
                            coordinateNew.x <= coordinateCenter.x || coordinateNew.y <= coordinateCenter.y) {
                        scaleChangeFlag = false;
                    }

                    if (scaleChangeFlag) {
                        // The size changes by the ratio of the finger's distances from the center
                        // between two events. For example, moving from 200 to 220 px away gives a
                        // ratio of 1.1.
                        float previousDistance = ComicFileUtils.distance(coordinateCenter, coordinatePrevious);
                        float currentDistance = ComicFileUtils.distance(coordinateCenter, coordinateNew);

                        float ratio = (currentDistance / previousDistance);

                        ViewGroup.LayoutParams layoutParams = getLayoutParams();

                        // New width and height come from the current layout size times the ratio,
                        // truncated. For example, 400 x 300 at ratio 1.1 gives 440 x 330.
                        int newWidth = (int) (layoutParams.width * ratio);
                        int newHeight = (int) (layoutParams.height * ratio);
                        int newRight = (int) getX() + newWidth;
                        int newBottom = (int) getY() + newHeight;

                        // A step is rejected whole if any limit fails: hitting or passing the
                        // bottom or right bound, reaching the two-button minimum, or reaching four
                        // times the initial size. The previous size then stays.
                        if (newBottom >= maxY || newRight >= maxX || newWidth <= minWidth || newHeight <= minHeight
                                || newWidth >= 4 * initialWidthPx || newHeight >= 4 * initialHeightPx) {
                            // Prevent scaling beyond allowed bounds
                        } else {
                            // The params object is changed in place, and the requestLayout call
                            // below applies it.
                            layoutParams.width = newWidth;
                            layoutParams.height = newHeight;
                        }
                    }

                    // The finger's sweep around the center since touch-down, converted to degrees.
                    // The subtraction runs on float radians before conversion.
                    float newAngle = (float) Math.toDegrees((float) Math.atan2(centerY - rawY, centerX - rawX) - initialAngle);
                    // Java's % keeps the sign, so this leaves a value in (-360, 360), not in [0,
                    // 360).
                    newAngle %= 360;

                    // Adding the starting rotation and then 360 to negatives normalizes to [0,
                    // 360). For example, start 30 and sweep -45 give -15, which becomes 345.
                    float angleRotation = (initialRotation + newAngle) % 360;
                    if (angleRotation < 0) angleRotation += 360;

                    // Each snap window is plus or minus 10 degrees, inclusive. For example, 345
                    // stays 345, 352 snaps to 0, and 85 snaps to 90.
                    if (angleRotation >= 350 || angleRotation <= 10) angleRotation = 0;
                    else if (angleRotation >= 80 && angleRotation <= 100) angleRotation = 90;
                    else if (angleRotation >= 170 && angleRotation <= 190) angleRotation = 180;
                    else if (angleRotation >= 260 && angleRotation <= 280) angleRotation = 270;

                    setRotation(angleRotation);

                    // Both calls are needed: the rotation needs a redraw, and a changed layout
                    // size needs a layout pass.
                    postInvalidate();
                    requestLayout();

                    // Advanced after each move, so the next scale ratio compares against this
                    // event only.
                    prevRawX = rawX;
                    prevRawY = rawY;
                    break;

                case MotionEvent.ACTION_UP:
                    // The scale listener runs once on lift, whether the gesture rotated, scaled,
                    // or did both.
                    if (null != onScaleListener) onScaleListener.onAction(this);
                    setControlsVisibility(true);
                    if (hideable) scheduleAutoHide(false);
                    break;
            }
        }

        // ===================================================================================
        // Auto-hide logic
        // ===================================================================================
        /** true cancels a pending hide and shows the controls; false schedules hiding them after a delay. */
        public final void scheduleAutoHide(boolean start) {
            // A touch-down passes true to stop the timer while the user interacts, and a lift
            // passes false to restart it.
            if (start) {
                if (handler != null) {
                    handler.removeCallbacks(hideTask);
                    // Clearing the handler means a later true call skips removal, and a false call
                    // builds a new handler.
                    handler = null;
                }
                setControlsVisibility(true);
            } else {
                // Local to this method, so every auto-hide uses a fixed 3000 ms delay from the
                // most recent false call.
                int DEFAULT_AUTO_HIDE_DELAY_MILLIS = 3000;
                // Each call removes the pending hide and replaces handler and hideTask, so only the
                // last call's delay counts.
                if (handler != null) handler.removeCallbacks(hideTask);
                // The main looper makes the posted task run on the UI thread, even if this is
                // called from another thread.
                handler = new Handler(Looper.getMainLooper());
                hideTask = new ActionRunnable(this, 0);
                handler.postDelayed(hideTask, DEFAULT_AUTO_HIDE_DELAY_MILLIS);
            }
        }

        /** Public entry point to toggle borders/buttons. */
        public void setControlsVisibility(boolean isVisible) {
            updateControlsVisibility(isVisible, true);
        }

        /**
         * Shows/hides border and all control handles.
         */
        public void updateControlsVisibility(boolean isVisible, boolean visibilityBorder) {
            // The border and lock button are always shown when visible, so a locked sticker can
            // still be unlocked.
            if (isVisible) {
                borderView.setVisibility(VISIBLE);
                lockButton.setVisibility(VISIBLE);
                // Locking overrides everything except the border and lock button, including up and
                // down visibilities that were set to visible.
                int stickerVisibility = locked ? GONE : VISIBLE;
                // When unlocked, up and down follow the stored values, which start as GONE until
                // setUpVisible or setDownVisible enables them.
                int upVisibility2 = locked ? GONE : upVisibility;
                int downVisibility2 = locked ? GONE : downVisibility;

                deleteButton.setVisibility(stickerVisibility);
                flipButton.setVisibility(stickerVisibility);
                scaleButton.setVisibility(stickerVisibility);
                upButton.setVisibility(upVisibility2);
                downButton.setVisibility(downVisibility2);
            } else {
                // Hiding always removes every button. The outline is removed only when
                // visibilityBorder is true, which is why a drag keeps it.
                if (visibilityBorder) borderView.setVisibility(GONE);

                deleteButton.setVisibility(GONE);
                flipButton.setVisibility(GONE);
                scaleButton.setVisibility(GONE);
                lockButton.setVisibility(GONE);
                upButton.setVisibility(GONE);
                downButton.setVisibility(GONE);
            }
        }

        // ===================================================================================
        // Getters / Setters
        // ===================================================================================

        /** @return the aspect ratio. */
        public float getAspectRatio() { return aspectRatio; }

        /** @return alpha applied to the scale, delete, flip and lock buttons (0–1). */
        public float getButtonsAlpha() { return buttonsAlpha; }

        /** @return the flip button. */
        public View getImageViewFlip() { return flipButton; }

        /** @return initial height in dp used when creating the view. */
        public int getInitialHeightInDp() { return initialHeightDp; }

        /** @return margin around the border view (px). */
        public int getMargin() { return margin; }

        /** @return whether proportional scaling is enabled. */
        public boolean getProportionalScaling() { return proportionalScaling; }

        /** @return current zoom factor (applied in center computations). */
        public float getZoom() { return zoom; }

        /** @return initial width in dp used when creating the view. */
        public int getInitialWidthInDp() { return initialWidthDp; }

        /** Sets the member parameter aspectRatio */
        public void setAspectRatio(float aspectRatio) { this.aspectRatio = aspectRatio; }

        /** Sets the member parameter upVisibility */
        public void setUpVisible(boolean visibility) {
            // Only stores the constant. The button changes at the next call to
            // updateControlsVisibility.
            upVisibility = visibility ? View.VISIBLE : View.GONE;
        }

        /** Sets the member parameter downVisibility */
        public void setDownVisible(boolean visibility) {
            downVisibility = visibility ? View.VISIBLE : View.GONE;
        }

        /** Sets the member parameter buttonsAlpha */
        public void setButtonsAlpha(float buttonsAlpha) { this.buttonsAlpha = buttonsAlpha; }

        /**
         * Enables or disables auto-hide behavior for control buttons.
         */
        public void setHideable(boolean hideable) {
            this.hideable = hideable;
        }

        /**
         * Sets the initial height in pixels and recalculates dp from density.
         */
        public void setInitialHeightInPx(int initialHeightPixels) {
            this.initialHeightPx = initialHeightPixels;
            // Divides by the display density and truncates. For example, 301 px at density 2.0
            // gives 150 dp. Without a context, the dp value equals the pixel value.
            this.initialHeightDp = (int) (getContext() != null ? (initialHeightPixels / getContext().getResources().getDisplayMetrics().density) : initialHeightPixels);
        }

        /**
         * Sets the initial width in pixels and recalculates dp from density.
         */
        public void setInitialWidthInPx(int initialWidthPixels) {
            this.initialWidthPx = initialWidthPixels;
            // Mirrors the height setter. Changing initialWidthPx here also moves the 4x width
            // ceiling checked in handleRotateScale.
            this.initialWidthDp = (int) (getContext() != null ? (initialWidthPixels / getContext().getResources().getDisplayMetrics().density) : initialWidthPixels);
        }

        /** Sets the member parameter proportionalScaling */
        public void setProportionalScaling(boolean proportionalScaling) {
            this.proportionalScaling = proportionalScaling;
        }

        /** Sets the member parameter zoom */
        public void setZoom(float zoom) { this.zoom = zoom; }
    }
