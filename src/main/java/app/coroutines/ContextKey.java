/*
 * Context key that wraps a base key together with a function applied to elements found under it.
 */
package app.coroutines;

import app.coroutine.CoroutineContextElement;
import app.coroutine.CoroutineContextKey;
import functions.OneArgFunction;
import runtime.Checks;

public final class ContextKey implements CoroutineContextKey {

  public final OneArgFunction onCancellation;

  public final CoroutineContextKey topKey;

  public ContextKey(CoroutineContextKey baseKey, OneArgFunction onCancellation) {
    this.onCancellation = onCancellation;
    Checks.checkParameterNotNull(baseKey, "baseKey");
    // Wrapping a ContextKey reuses its topKey, so topKey is never itself a ContextKey and always
    // names the innermost base key.
    topKey = (baseKey instanceof ContextKey ? ((ContextKey)baseKey).topKey : baseKey);
  }

  public CoroutineContextElement transformElement(CoroutineContextElement element) {
    Checks.checkParameterNotNull(element, "element");
    return (CoroutineContextElement) onCancellation.invoke(element);
  }
}
