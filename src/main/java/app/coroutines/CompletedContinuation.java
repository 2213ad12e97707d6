/*
 * Immutable record of a resumed continuation: its result, an optional cancellation callback, an
 * idempotent resume token and a cancellation cause. equals compares these fields with
 * Checks.areEqual and hashCode combines their hashes, so records with the same field values
 * compare equal and hash alike.
 */
package app.coroutines;

import functions.OneArgFunction;
import runtime.Checks;

public final class CompletedContinuation {
  public CompletedContinuation(Object result, OneArgFunction onCancellation, Object idempotentResume,
		  Throwable cancelCause) {
    this.result = result;
    this.onCancellation = onCancellation;
    this.idempotentResume = idempotentResume;
    this.cancelCause = cancelCause;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof CompletedContinuation)) return false;
    CompletedContinuation other = (CompletedContinuation) o;
    if (!Checks.areEqual(result, other.result)) return false;
    if (!Checks.areEqual(null, null)) return false;
    if (!Checks.areEqual(onCancellation, other.onCancellation)) return false;
    if (!Checks.areEqual(idempotentResume, other.idempotentResume)) return false;
    if (!Checks.areEqual(cancelCause, other.cancelCause)) return false;
    return true;
  }

  @Override
  public int hashCode() {
    int result = 0;
    // Each later field is folded in with a multiplier of 31, and the first starts at 961 (31
    // squared): a result hash of 1 with every other field null gives 961 * 31 * 31 = 923521, and
    // larger values wrap in int arithmetic.
    result = (this.result == null ? 0 : this.result.hashCode()) * 961;
    result = (result + (onCancellation == null ? 0 : onCancellation.hashCode())) * 31;
    result = (result + (idempotentResume == null ? 0 : idempotentResume.hashCode())) * 31;
    result = result + (cancelCause == null ? 0 : cancelCause.hashCode());
    return result;
  }

  @Override
  public String toString() {
    return "CompletedContinuation(result=" + result + ", cancelHandler=" + null + ", onCancellation=" + onCancellation + ", idempotentResume=" + idempotentResume + ", cancelCause=" + cancelCause + ")";
  }

  public final Object result;
  public final OneArgFunction onCancellation;
  public final Object idempotentResume;
  public final Throwable cancelCause;
}
