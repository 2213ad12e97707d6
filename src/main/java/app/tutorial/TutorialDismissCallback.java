/*
 * Transition listener that runs when a tutorial step's transition finishes. It records the step's
 * tag as shown through disableTutorial, then calls the caller's optional callback. Every mode does
 * the same two steps; TutorialManager passes 0, 1 or 12 depending on which builder made the
 * target.
 */
package app.tutorial;

import app.transition.TransitionListener;

public final class TutorialDismissCallback implements TransitionListener {
    public final int mode;
    public final TutorialManager tutorial;
    public final String tag;
    public final TutorialCallback callback;

    public TutorialDismissCallback(
            TutorialManager manager, String tag, TutorialCallback callback, int mode) {
        this.mode = mode;
        this.tutorial = manager;
        this.tag = tag;
        this.callback = callback;
    }

    @Override
    public final void onFinished() {
        switch (this.mode) {
            case 0:
                // The preference is written before the callback runs, so a callback that queries
                // the same tag already sees it as shown.
                this.tutorial.disableTutorial(this.tag);
                TutorialCallback scaledCallback = this.callback;
                if (scaledCallback != null) {
                    scaledCallback.onFinished();
                }
                break;
            default:
                this.tutorial.disableTutorial(this.tag);
                TutorialCallback rectCallback = this.callback;
                if (rectCallback != null) {
                    rectCallback.onFinished();
                }
                break;
        }
    }
}
