package app.tutorial;

/**
 * A tutorial callback that ends the whole tutorial: when its spotlight is dismissed, every tag is
 * turned off.
 */
public interface ClearListener extends TutorialCallback {
    void clearAllEntries();

    @Override
    default void onFinished() {
        clearAllEntries();
    }
}
