/*
 * Two-argument fold step for coroutine contexts, whose behaviour is chosen by kind.
 */
package app.coroutines;

import app.coroutine.CoroutineContext;
import app.coroutine.CoroutineContextElement;
import functions.TwoArgFunction;
import runtime.LambdaBase;

public final class ConjunctionFold extends LambdaBase implements TwoArgFunction {
  public static final ConjunctionFold accumulate = new ConjunctionFold(2, 0);
  // 0: keeps the accumulated flag, otherwise: adds the element to the context
  public final int kind;

  public ConjunctionFold(int arity, int kind) {
    super(arity);
    this.kind = kind;
  }

  @Override
  public Object invoke(Object acc, Object element) {
    switch (kind) {
      // Returns the Boolean accumulator unchanged and only casts the element, so folding with
      // accumulate keeps the initial flag.
      case 0: {
        Boolean boolAcc = (Boolean) acc;
        CoroutineContextElement contextElement = (CoroutineContextElement) element;
        return boolAcc;
      }
      // Every other kind adds each element to the accumulated context with plus.
      default:
        return ((CoroutineContext) acc).plus((CoroutineContextElement) element);
    }
  }
}
