/*
 * Runs one-time tutorial spotlights. Each show method checks a per-tag SharedPreferences flag,
 * builds a TransitionItem that highlights a view, and hands it to the shared TransitionQueue. A
 * builder makes a circle around a view, a circle scaled for a zoomed sticker, or a padded
 * rectangle. Each builder also points the queue's listener at a TutorialDismissCallback for its
 * tag, wires the overlay's close button, and adds a TargetTouchListener so a touch in the target
 * exits. Once the exit finishes, the tag's key is set to false, so the tutorial stays disabled on
 * later runs.
 */
package app.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;

import app.common.DefaultListener;
import app.controls.ImageStickerView;
import app.controls.StickerView;
import app.fileio.ComicFileUtils;
import app.geometry.RectShape;
import app.picker.ActivityHolder;
import app.shape.CircleShape;
import app.target.TransitionItem;
import app.target.TransitionItemBuilder;
import app.transition.OverlayView;
import app.transition.TransitionQueue;

import app.events.MixedClickListener;

import java.lang.ref.WeakReference;

import mobi.evvaren.rage.R;

public final class TutorialManager {
    /**
     * Maps each tag to its preference key; methods here treat a tag absent from it as never
     * enabled.
     */
    public static final TutorialTagMap TUTORIAL_KEYS;
    public final Activity activity;
    /**
     * Activity-scoped preferences, so the flags belong to this activity's preference file.
     */
    public final SharedPreferences prefs;
    public final TransitionQueue sequence;
    public ActivityHolder host;

    /**
     * Copied into the queue's fullscreen flag just before each show.
     */
    public boolean enabled;

    static {
        // Twelve tags are registered; only these can be enabled, disabled or reported as shown.
        TutorialTagMap tutorialTagMap = new TutorialTagMap();
        tutorialTagMap.put("playFirstTutorialTag", "playFirstTutorial");
        tutorialTagMap.put("playPanelMenuTutorialTag", "playPanelMenuTutorial");
        tutorialTagMap.put("playImageMenuTutorialTag", "playImageMenuTutorial");
        tutorialTagMap.put("playImageTutorialTag", "playImageTutorial");
        tutorialTagMap.put("playTextMenuTutorialTag", "playTextMenuTutorial");
        tutorialTagMap.put("playTextTutorialTag", "playTextTutorial");
        tutorialTagMap.put("playTextSizeTutorialTag", "playTextSizeTutorial");
        tutorialTagMap.put("playDrawMenuTutorialTag", "playDrawMenuTutorial");
        tutorialTagMap.put("playDrawToolsTutorialTag", "playDrawToolsTutorial");
        tutorialTagMap.put("playDrawFinishTutorialTag", "playDrawFinishTutorial");
        tutorialTagMap.put("playLeftMenuTutorialTag", "playLeftMenuTutorial");
        tutorialTagMap.put("tutorialCompleteTag", "tutorialComplete");
        TUTORIAL_KEYS = tutorialTagMap;
    }

    /**
     * Highlights the view's window bounds grown by 16dp on every side. With 32px of padding, a
     * 100x40 view at (50,200) gives the rect (18,168)-(182,272), 164 wide and 104 high.
     */
    public final TransitionItem buildRectTarget(
            View view, int titleRes, int descriptionRes, String tag, TutorialCallback callback) {
        int padding = ComicFileUtils.dpToPx(view.getContext(), 16);
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        Rect rect =
                new Rect(
                        location[0] - padding,
                        location[1] - padding,
                        padding + view.getWidth() + location[0],
                        padding + view.getHeight() + location[1]);
        float width = rect.width();
        float height = rect.height();
        float left = rect.left;
        float top = rect.top;
        // The top-left corner becomes the target point, which mode 2 of TargetTouchListener
        // expects.
        PointF corner = new PointF(left, top);
        TransitionQueue queue = this.sequence;
        if (queue != null) {
            // The listener is replaced on every build, so the most recently built target decides
            // which tag is disabled on exit.
            queue.listener = new TutorialDismissCallback(this, tag, callback, 1);
        }
        TransitionItemBuilder builder = new TransitionItemBuilder(this.activity);
        builder.point = corner;
        RectShape rectShape = new RectShape(0);
        rectShape.width = width;
        rectShape.height = height;
        builder.shape = rectShape;
        builder.title = this.activity.getString(titleRes);
        builder.description = this.activity.getString(descriptionRes);
        builder.listener = new ConnectionUtils();
        TransitionItem item = builder.build();
        View overlay = item.overlayView;
        setupCloseButton(overlay);
        // Mode 2 selects the rectangle hit test.
        overlay.setOnTouchListener(new TargetTouchListener(this, item, overlay, 2));
        return item;
    }

    public final TransitionItem buildScaledTarget(
            StickerView stickerView,
            float scale,
            int titleRes,
            int descriptionRes,
            String tag,
            TutorialCallback callback) {
        int[] location = {0, 0};
        // The position is read again below for the radius; both reads give the same window
        // location.
        stickerView.getLocationInWindow(location);
        // The centre uses the size scaled by the zoom. For a 200x100 view at (40,60) with scale 1.5, the
        // centre is (190,135).
        PointF center = new PointF(((stickerView.getWidth() * scale) / 2.0f) + location[0], ((stickerView.getHeight() * scale) / 2.0f) + location[1]);
        int[] windowLocation = {0, 0};
        stickerView.getLocationInWindow(windowLocation);
        // The distance from the window location to the centre is scaled by the zoom, and a 16dp margin is
        // then added.
        float scaledDistance = ComicFileUtils.distance(new PointF(windowLocation[0], windowLocation[1]), ComicFileUtils.getCenterOnScreen(stickerView)) * scale;
        float radius = scaledDistance + ComicFileUtils.dpToPx(stickerView.getContext(), 16);
        TransitionQueue queue = this.sequence;
        if (queue != null) {
            queue.listener = new TutorialDismissCallback(this, tag, callback, 0);
        }
        TransitionItemBuilder builder = new TransitionItemBuilder(this.activity);
        builder.point = center;
        // The circle is centred on the scaled centre computed above.
        builder.shape = new CircleShape(radius);
        builder.title = this.activity.getString(titleRes);
        builder.description = this.activity.getString(descriptionRes);
        builder.listener = new DefaultListener(29);
        TransitionItem item = builder.build();
        View overlay = item.overlayView;
        setupCloseButton(overlay);
        // Mode 1 selects the circle-based hit test.
        overlay.setOnTouchListener(new TargetTouchListener(this, item, overlay, 1));
        return item;
    }

    // Hit test against half the side of the square inscribed in the circular target.
    public static boolean isTouchInTarget(TransitionItem target, float x, float y) {
        PointF center = target.point;
        float width = target.shape.getWidth();
        // For a shape width of 200, sqrt(200*200/2) is about 141.42, so the hit box spans the
        // centre plus or minus 70.71.
        float halfSide = (float) Math.sqrt(width * width / 2.0f) / 2.0f;
        PointF topLeft = new PointF(center.x - halfSide, center.y - halfSide);
        PointF bottomRight = new PointF(center.x + halfSide, center.y + halfSide);
        return x > topLeft.x && y > topLeft.y && x < bottomRight.x && y < bottomRight.y;
    }

    /**
     * The queue is set up twice. The later assignments win, so it ends with the
     * tutorial_background colour, a 100ms duration, a DecelerateInterpolator of factor 2,
     * cancelable false and DefaultListener(27) as its listener.
     */
    public TutorialManager(Activity activity) {
        this.activity = activity;
        this.prefs = activity.getPreferences(Context.MODE_PRIVATE);
        TransitionQueue queue = new TransitionQueue();
        queue.duration = 1000L;
        queue.interpolator = TransitionQueue.decelerator;
        queue.backgroundColorRes = R.color.tutorial_background_default;
        queue.cancelable = true;
        queue.fullscreen = false;
        // The context reference is static, so it follows whichever activity built a manager most
        // recently.
        TransitionQueue.contextRef = new WeakReference<>(activity);
        queue.backgroundColorRes = R.color.tutorial_background;
        queue.duration = 100L;
        queue.interpolator = new DecelerateInterpolator(2.0f);
        queue.cancelable = false;
        queue.listener = new DefaultListener(27);
        this.sequence = queue;
    }

    public final void setupCloseButton(View view) {
        if (this.sequence == null) {
            return;
        }
        // The close button is looked up inside the overlay; without it, only a touch in the target
        // can end the step.
        Button button = (Button) view.findViewById(R.id.tutorial_close);
        if (button != null) {
            button.setOnClickListener(new MixedClickListener(this, 5));
        }
    }

    /**
     * Writes false under the tag's mapped key; apply() saves in the background. Unknown tags are
     * ignored.
     */
    public final void disableTutorial(String tag) {
        if (TUTORIAL_KEYS.containsKey(tag)) {
            this.prefs.edit().putBoolean((String) TUTORIAL_KEYS.get(tag), false).apply();
        }
    }

    /**
     * Shows nothing when the fab is absent from the activity layout or this tutorial has already
     * been dismissed.
     */
    public final void showFirstTutorial() {
        TransitionQueue queue = this.sequence;
        if (queue == null) {
            return;
        }
        if (isTutorialEnabled("playFirstTutorialTag")) {
            View fab = this.activity.findViewById(R.id.fab);
            if (fab != null) {
                queue.setItems(buildViewTarget(fab, R.string.tutorial_first_title, R.string.tutorial_first_desc, "playFirstTutorialTag", null));
                queue.fullscreen = this.enabled;
                queue.show();
            }
        }
    }

    /**
     * The Float is unboxed when passed to buildScaledTarget, so a null scale throws
     * NullPointerException.
     */
    public final void showImageTutorial(
            ImageStickerView imageStickerView, Float f, TutorialCallback callback) {
        TransitionQueue queue = this.sequence;
        if (queue == null) {
            return;
        }
        if (isTutorialEnabled("playImageTutorialTag") && imageStickerView != null) {
            queue.setItems(buildScaledTarget(imageStickerView, f, R.string.tutorial_image_title, R.string.tutorial_image_desc, "playImageTutorialTag", callback));
            queue.fullscreen = this.enabled;
            queue.show();
        }
    }

    public final void showPanelMenuTutorial(View view) {
        TransitionQueue queue = this.sequence;
        // Returns early when the queue is missing, the tutorial is disabled or no view is given.
        if (queue == null || !isTutorialEnabled("playPanelMenuTutorialTag") || view == null) {
            return;
        }
        queue.setItems(buildViewTarget(view, R.string.tutorial_panel_menu_title, R.string.tutorial_panel_menu_desc, "playPanelMenuTutorialTag", null));
        queue.fullscreen = this.enabled;
        queue.show();
    }

    /**
     * Circle centred on the view's centre. Its radius is the distance from the view's window
     * location to that centre plus 16dp. For a centre 50 and 30px away, the distance is about 58.3
     * before the margin.
     */
    public final TransitionItem buildViewTarget(
            View view, int titleRes, int descriptionRes, String tag, TutorialCallback callback) {
        PointF centerOnScreen = ComicFileUtils.getCenterOnScreen(view);
        TransitionQueue queue = this.sequence;
        if (queue != null) {
            queue.listener = new TutorialDismissCallback(this, tag, callback, 12);
        }
        TransitionItemBuilder builder = new TransitionItemBuilder(this.activity);
        builder.point = centerOnScreen;
        int[] iArr = {0, 0};
        view.getLocationInWindow(iArr);
        builder.shape =
                new CircleShape(
                        ComicFileUtils.distance(
                                        new PointF((float) iArr[0], (float) iArr[1]),
                                        ComicFileUtils.getCenterOnScreen(view))
                                + ComicFileUtils.dpToPx(view.getContext(), 16));
        builder.title = this.activity.getString(titleRes);
        builder.description = this.activity.getString(descriptionRes);
        builder.listener = new DefaultListener(28);
        TransitionItem item = builder.build();
        View overlay = item.overlayView;
        setupCloseButton(overlay);
        overlay.setOnTouchListener(
                new TargetTouchListener(this, item, overlay, 0));
        return item;
    }

    /** A spotlight runs while the queue's overlay is in the window. */
    public final boolean isActive() {
        // The reference is checked first, so currentOverlay is only consulted once an overlay has
        // been recorded.
        OverlayView overlay = TransitionQueue.overlayRef == null ? null : TransitionQueue.currentOverlay();
        return overlay != null && overlay.getParent() != null;
    }

    /**
     * The key defaults to true, so this returns true only after
     * disableTutorial("tutorialCompleteTag") has stored false.
     */
    public final boolean isTutorialComplete() {
        if (TUTORIAL_KEYS.containsKey("tutorialCompleteTag")) {
            return !this.prefs.getBoolean((String) TUTORIAL_KEYS.get("tutorialCompleteTag"), true);
        }
        return false;
    }

    /**
     * Missing keys default to true, so a tutorial runs until its exit stores false. Unknown tags
     * return false.
     */
    public final boolean isTutorialEnabled(String tag) {
        if (TUTORIAL_KEYS.containsKey(tag)) {
            return this.prefs.getBoolean((String) TUTORIAL_KEYS.get(tag), true);
        }
        return false;
    }

    /**
     * Unknown tags return false here as well, so they count as neither enabled nor shown.
     */
    public final boolean isTutorialShown(String tag) {
        if (TUTORIAL_KEYS.containsKey(tag)) {
            return !isTutorialEnabled(tag);
        }
        return false;
    }
}
