/*
 * Watches layout passes to tell whether the soft keyboard is showing, and rearranges the sticker
 * editor when that changes. Each pass compares the root view's height with the visible window
 * frame. When the keyboard opens, the zoom layout is sized to the space left, the text-size bar is
 * synced with the focused field, and a ZoomAnimationLayoutListener is queued. When it closes, the
 * focus view and a full-height zoom layout are restored.
 */
package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.google.android.material.appbar.AppBarLayout;

import java.util.HashMap;

import app.picker.ActivityHolder;

import mobi.evvaren.rage.R;
import mobi.evvaren.rage.MainActivity;

import app.comic.ZoomAnimationLayoutListener;
import app.comic.StickerEditorFragment;

import app.fileio.ComicFileUtils;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public static final HashMap cache = new HashMap<>();
	/**
	 * Read on every pass without a null check, so it, density and target must be set before the
	 * listener is registered.
	 */
	public View rootView;
	public float density;
	/**
	 * Null until the first pass; being a Boolean lets the first pass always count as a change.
	 */
	public Boolean keyboardOpen;
	public ActivityHolder target;

	@Override
	public void onGlobalLayout() {
		Rect visibleFrame = new Rect();
		rootView.getWindowVisibleDisplayFrame(visibleFrame);

		int heightDiff = rootView.getRootView()
				.getHeight() - (visibleFrame.bottom - visibleFrame.top);

		float dp = heightDiff / density;
		// More than 200 dp hidden counts as an open keyboard: 900 px hidden at density 3 is 300
		// dp.
		boolean keyboardOpen = dp > 200;

		// Nothing happens without a target or when the state is unchanged, so repeated layout
		// passes do not redo the work.
		if (target != null && (this.keyboardOpen == null || keyboardOpen != this.keyboardOpen)) {
			this.keyboardOpen = keyboardOpen;

			ActivityHolder target = this.target;

			int screenHeight = rootView.getRootView()
					.getHeight();

			MainActivity activity = target.activity;
			// The main fragment must be the editor when this runs.
			StickerEditorFragment comicEditorFragment = (StickerEditorFragment) activity.mainFragment;

			comicEditorFragment.screenHeight = screenHeight;

			if (keyboardOpen) { // The keyboard is opened

				View currentFocus = activity.getCurrentFocus();
				if (currentFocus instanceof EditText) {
					EditText editText = (EditText) currentFocus;
					float textSize = ComicFileUtils.pxToDp(activity, editText.getTextSize());
					int visibleHeight = visibleFrame.bottom - visibleFrame.top;

					ViewGroup textParent = (ViewGroup) editText.getParent();

					// Maps a text size between 10 and 60 onto the 0-100 progress range.
					int progress = (int) Math.round((textSize - 10.0F) / 50.0F * 100.0);
					comicEditorFragment.textSizeBar.setProgress(progress);

					// The text parent's position is captured now and handed to the zoom listener,
					// which runs on a later layout pass after the resize below.
					float x = textParent.getX();
					float y = textParent.getY();

					Activity hostActivity = comicEditorFragment.getActivity();

					// Skipped when the fragment is no longer attached to an activity.
					if (hostActivity != null) {
						// Measured with unspecified specs so that its natural height is known.
						comicEditorFragment.tutorialOverlay
								.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
						int tutorialOverlayHeight = comicEditorFragment.tutorialOverlay
								.getMeasuredHeight();
						int appBarHeight = ((AppBarLayout) hostActivity.findViewById(R.id.appBarLayout))
								.getHeight();

						ViewGroup.LayoutParams layoutParams = comicEditorFragment.zoomLayout
								.getLayoutParams();
						// The zoom layout gets the visible height less the overlay and app bar,
						// e.g. 1200 - 150 - 168 = 882 px. The editor's content layout gets the same amount
						// as bottom padding.
						int zoomLayoutHeight = visibleHeight - tutorialOverlayHeight - appBarHeight;
						layoutParams.height = zoomLayoutHeight;
						comicEditorFragment.contentLayout
								.setPadding(0, 0, 0, zoomLayoutHeight);
						comicEditorFragment.contentLayout
								.requestLayout();
						comicEditorFragment.zoomLayout
								.setLayoutParams(layoutParams);
						comicEditorFragment.zoomLayout
								.requestLayout();

						ViewTreeObserver viewTreeObserver = comicEditorFragment.zoomLayout
								.getViewTreeObserver();
						viewTreeObserver.addOnGlobalLayoutListener(new ZoomAnimationLayoutListener(
								comicEditorFragment,
								viewTreeObserver,
								x,
								y));
					}
				}
			} else { // The keyboard is closed
				View focusView = comicEditorFragment.focusView;
				if (focusView != null) {
					focusView.requestFocus();
				}
				// Padding goes back to 0 and the zoom layout back to parent height, undoing the
				// open branch. This is skipped while the zoom layout is null.
				if (comicEditorFragment.zoomLayout != null) {
					comicEditorFragment.contentLayout
							.setPadding(0, 0, 0, 0);

					ViewGroup.LayoutParams layoutParams = comicEditorFragment.zoomLayout
							.getLayoutParams();
					layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
					comicEditorFragment.zoomLayout
							.setLayoutParams(layoutParams);
					comicEditorFragment.zoomLayout
							.requestLayout();
				}
			}
		}
	}
}
