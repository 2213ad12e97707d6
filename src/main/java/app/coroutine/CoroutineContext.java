package app.coroutine;

import app.functions.BinaryFunction;

/**
 * A single element is itself a context. EmptyCoroutineContext holds no elements, and adding it
 * with plus leaves the other context unchanged.
 */
public interface CoroutineContext  {

    /**
     * Returns the element with the given [key] from this context or `null`.
     */
    public abstract CoroutineContextElement get(CoroutineContextKey key);

    /**
     * Accumulates entries of this context starting with [initial] value and applying [operation]
     * from left to right to current accumulator value and each element of this context.
     */
    public abstract Object fold(Object initial, BinaryFunction operation);

    /**
     * Returns a context containing elements from this context and elements from other [context].
     * The elements from this context with the same key as in the [context] are removed from it.
     */
    public abstract CoroutineContext plus(CoroutineContext context);

    /**
     * Returns a context containing elements from this context, but without an element with
     * the specified [key].
     */
    public abstract CoroutineContext minusKey(CoroutineContextKey key);

}
