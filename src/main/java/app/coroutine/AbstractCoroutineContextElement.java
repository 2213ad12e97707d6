/*
 * Base for a context that is a single element and so acts as its own one-entry context. getKey
 * returns the key fixed at construction, and fold applies the operation once to this element.
 * plus, get and minusKey pass this element and their argument to static helpers on a_2.
 */
package app.coroutine;

import app.functions.BinaryFunction;

/**
 * Base class for {@link CoroutineContextElement} implementations.
 *
 */
public abstract class AbstractCoroutineContextElement implements CoroutineContextElement {
    public final CoroutineContextKey key;

    /**
     * Creates a context element with the specified [key].
     */
    public AbstractCoroutineContextElement(CoroutineContextKey key) {
        this.key = key;
    }

    @Override
    public final CoroutineContextKey getKey() {
        return key;
    }

    @Override
    public final Object fold(Object initial, BinaryFunction operation) {
        // The operation runs exactly once, on initial and this element; with the join-to-string
        // folder and "" the result is this element's toString().
        return operation.invoke(initial, this);
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        return android.support.v4.media.session.a_2.P(this, context);
    }

    @Override
    public CoroutineContextElement get(CoroutineContextKey key) {
        return android.support.v4.media.session.a_2.u(this, key);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContextKey key) {
        return android.support.v4.media.session.a_2.H(this, key);
    }
}
