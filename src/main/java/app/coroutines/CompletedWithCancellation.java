/*
 * Immutable pair of a result and a cancellation callback, compared field by field with
 * Checks.areEqual.
 */
package app.coroutines;

import functions.OneArgFunction;
import runtime.Checks;

public final class CompletedWithCancellation {
	public CompletedWithCancellation(Object result, OneArgFunction onCancellation) { this.result = result; this.onCancellation = onCancellation; }

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof CompletedWithCancellation)) return false;
		CompletedWithCancellation other = (CompletedWithCancellation) o;
		if (!Checks.areEqual(result, other.result)) return false;
		if (!Checks.areEqual(onCancellation, other.onCancellation)) return false;
		return true;
	}

	@Override
	public int hashCode() {
		int result = 0;
		// The result hash times 31 plus the callback hash, so hashes 2 and 5 give 67; a null
		// result counts as 0.
		result = (this.result == null ? 0 : this.result.hashCode()) * 31 +
				onCancellation.hashCode();
		return result;
	}

	@Override
	public String toString() {
		return "CompletedWithCancellation(result=" + result + ", onCancellation=" + onCancellation + ")";
	}
	public final Object result;
	public final OneArgFunction onCancellation;
}
