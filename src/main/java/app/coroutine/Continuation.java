package app.coroutine;

/**
 * Interface representing a continuation after a suspension point.
 *
 */
public interface Continuation {

    /**
     * The context of the coroutine that corresponds to this continuation.
     */
    public abstract CoroutineContext getContext();

    /**
     * Resumes the execution of the corresponding coroutine passing `result` as the
     * return value of the last suspension point.
     */
    public abstract void resumeWith(Object result);
}
