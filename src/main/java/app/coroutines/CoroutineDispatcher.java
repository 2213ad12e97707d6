/*
 * Base for context elements that dispatch work, stored under the interceptor key. A lookup by
 * InterceptorKey returns the dispatcher itself. A lookup by a ContextKey matches when that key, or
 * its topKey, is this element's key, and the dispatcher is then passed through the key's
 * transform; the shared contextKey uses JobKeyCast, so it finds only CoroutineDispatcher
 * instances. minusKey returns the empty context exactly where get would find this element, and
 * this element otherwise. Subclasses supply dispatch.
 */
package app.coroutines;

import app.coroutine.AbstractCoroutineContextElement;
import app.coroutine.CoroutineContext;
import app.coroutine.CoroutineContextElement;
import app.coroutine.CoroutineContextKey;
import app.coroutine.DispatchInterceptor;
import app.coroutine.EmptyCoroutineContext;
import app.coroutine.InterceptorKey;
import runtime.Checks;

public abstract class CoroutineDispatcher extends AbstractCoroutineContextElement implements DispatchInterceptor {
    public static final ContextKey contextKey = new ContextKey(InterceptorKey.INSTANCE, JobKeyCast.elementCast);

    public CoroutineDispatcher() { super(InterceptorKey.INSTANCE); }

    /**
     * Every dispatcher except an UnconfinedDispatcher reports that dispatch is needed.
     */
    public boolean isDispatchNeeded() { return !(this instanceof UnconfinedDispatcher); }

    @Override
    public final CoroutineContextElement get(CoroutineContextKey key) {
        Checks.checkParameterNotNull(key, "key");
        if (key instanceof ContextKey) {
            ContextKey contextKey = (ContextKey) key;
            Checks.checkParameterNotNull(this.key, "key");
            // Both the exact key and a wrapper rooted at this key match; a null result from the
            // transform means nothing was found.
            if (this.key == contextKey || contextKey.topKey == this.key) {
                CoroutineContextElement e = contextKey.transformElement(this);
                return e instanceof CoroutineContextElement ? (CoroutineContextElement)e : null;
            }
            return null;
        }
        if (InterceptorKey.INSTANCE == key) return (CoroutineContextElement)((this instanceof CoroutineContextElement) ? this : null);
        return null;
    }

    @Override
    public final CoroutineContext minusKey(CoroutineContextKey key) {
        Checks.checkParameterNotNull(key, "key");
        if (key instanceof ContextKey) {
            ContextKey contextKey = (ContextKey) key;
            Checks.checkParameterNotNull(this.key, "key");
            if (this.key != contextKey && !(contextKey.topKey == this.key)) return this;
            return contextKey.transformElement(this) != null ? EmptyCoroutineContext.INSTANCE : this;
        }
        return InterceptorKey.INSTANCE == key ? EmptyCoroutineContext.INSTANCE : this;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + DebugStrings.hexAddress(this);
    }

    public abstract void dispatch(CoroutineContext context, Runnable block);

}
