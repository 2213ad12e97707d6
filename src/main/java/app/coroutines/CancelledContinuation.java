/*
 * Exceptional completion created with its flag false, holding a volatile int _resumed that starts
 * at 0 and is updated atomically through RESUMED_UPDATER.
 */
package app.coroutines;

import app.coroutine.Continuation;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

public final class CancelledContinuation extends ExceptionalCompletion {
  public static final AtomicIntegerFieldUpdater RESUMED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(CancelledContinuation.class,"_resumed");


  public CancelledContinuation(Continuation delegate, Throwable throwable) {
    super(throwable, false);
  }

  private volatile int _resumed = 0;
}
