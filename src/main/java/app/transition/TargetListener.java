package app.transition;

/**
 * The listener a TransitionItem carries; no item listener has anything to be told.
 */
public interface TargetListener {
}
