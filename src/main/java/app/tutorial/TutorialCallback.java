package app.tutorial;

/**
 * Runs when a tutorial's spotlight has been dismissed.
 */
public interface TutorialCallback {
    void onFinished();
}
