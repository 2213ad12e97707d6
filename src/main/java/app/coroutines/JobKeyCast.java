/*
 * Function that returns its element if it is a CoroutineDispatcher and null otherwise;
 * CoroutineDispatcher.contextKey uses the shared elementCast as its transform.
 */
package app.coroutines;

import app.coroutine.CoroutineContextElement;
import functions.OneArgFunction;
import runtime.LambdaBase;

public final class JobKeyCast extends LambdaBase implements OneArgFunction {
  public static final JobKeyCast elementCast = new JobKeyCast(1);

  public JobKeyCast(int arity) {
    super(arity);
  }

  @Override
  public Object invoke(Object obj) {
    CoroutineContextElement element = (CoroutineContextElement) obj;
    return element instanceof CoroutineDispatcher ? (CoroutineDispatcher)element : null;
  }
}
