package app.callbacks;

import android.view.View;

import app.transition.TransitionListener;
import app.tutorial.TutorialCallback;
import app.tutorial.TutorialManager;

/**
 * The end listener of a spotlight on a view: the tag is written as played, then the callback
 * (which may be null) runs.
 */
public final class ViewTargetCallback implements TransitionListener {
    public final int kind;
    public final TutorialManager tutorial;
    public final String tag;
    public final View view;
    public final TutorialCallback callback;

    public ViewTargetCallback(TutorialManager manager, String tag, View view, TutorialCallback callback, int kind) {
        this.kind = kind;
        this.tutorial = manager;
        this.tag = tag;
        this.view = view;
        this.callback = callback;
    }

    @Override
    public final void onFinished() {
        this.tutorial.disableTutorial(this.tag);
        if (this.callback != null) {
            this.callback.onFinished();
        }
    }
}
