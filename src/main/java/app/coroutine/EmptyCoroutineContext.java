/*
 * A context with no elements, shared as the single INSTANCE. Lookups return null, removing a key
 * returns itself, and fold returns the initial value untouched. plus returns the other context as
 * is, so an empty context is the identity when combining.
 */
package app.coroutine;

import app.functions.BinaryFunction;
import app.runtime.Checks;

import java.io.Serializable;

public final class EmptyCoroutineContext implements CoroutineContext, Serializable {

    public final static EmptyCoroutineContext INSTANCE = new EmptyCoroutineContext();

    @Override
    public final CoroutineContextElement get(CoroutineContextKey key) {
        // The key is still rejected when null, even though the lookup always yields null.
        Checks.checkNotNull(key, "key");
        return null;
    }

    @Override
    public final Object fold(Object initial, BinaryFunction operation) {
        return initial;
    }

    @Override
    public final CoroutineContext plus(CoroutineContext context) {
        Checks.checkNotNull(context, "context");
        return context;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContextKey key) {
        Checks.checkNotNull(key, "key");
        return this;
    }

    @Override
    public final int hashCode() {
        // Every empty context hashes to the same constant.
        return 0;
    }

    @Override
    public final String toString() {
        return "EmptyCoroutineContext";
    }

    // A deserialized empty context is INSTANCE again, so the == checks hold.
    private Object readResolve() {
        return INSTANCE;
    }


}
