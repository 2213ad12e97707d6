/*
 * Coroutine base that is also a DeferredValue; the constructor only forwards context and active
 * flag to the superclass.
 */
package app.coroutines;

import app.coroutine.CoroutineContext;

public class BufferedChannelWrapper extends CoroutineBase implements DeferredValue {
  public BufferedChannelWrapper(CoroutineContext context, boolean active) {
    super(context, active);
  }
}
