package app.layout;

import android.view.View;
import android.view.ViewTreeObserver;

import mobi.evvaren.rage.MainActivity;

/**
 * Kind 1: once the activity's content is laid out, shows the first-run tutorial on the button that
 * starts a comic.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final Object activity;
    public final View root;
    public final int kind;

    public GlobalLayoutListener(Object activity, View root, int kind) {
        this.activity = activity;
        this.root = root;
        this.kind = kind;
    }

    @Override
    public void onGlobalLayout() {
        this.root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        MainActivity activity = (MainActivity) this.activity;
        if (activity.fab.isShown()) {
            activity.tutorialHelper.showFirstTutorial();
        }
    }
}
