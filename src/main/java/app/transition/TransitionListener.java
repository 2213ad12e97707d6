package app.transition;

/**
 * Told when the queue has played its last item and removed the overlay.
 */
public interface TransitionListener {
	void onFinished();
}
