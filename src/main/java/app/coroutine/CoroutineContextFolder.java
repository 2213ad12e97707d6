/*
 * Two-argument functions to pass to CoroutineContext.fold, chosen by kind. Kind 0 joins the
 * elements' toString values with ", ". Any other kind merges each element into an accumulated
 * context. During that merge, an element replaces an earlier one with the same key, and a
 * continuation interceptor is kept at the front.
 */
package app.coroutine;

import app.functions.BinaryFunction;
import app.runtime.Checks;
import app.runtime.LambdaBase;

public final class CoroutineContextFolder extends LambdaBase implements BinaryFunction {

    public static final CoroutineContextFolder
            JOIN_TO_STRING_FOLDER = new CoroutineContextFolder(2, 0);

    public static final CoroutineContextFolder CONTEXT_FOLDER = new CoroutineContextFolder(2, 1);

    public final int kind;

    public CoroutineContextFolder(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final
    Object invoke(Object accumulator, Object elementOfContext) {

        switch (kind) {
            case 0: {
                final String acc = (String) accumulator;
                final CoroutineContextElement element = (CoroutineContextElement) elementOfContext;

                Checks.checkNotNull(acc, "acc");
                Checks.checkNotNull(element, "element");
                // The first element gets no separator: folding A and then B from "" gives "A" and
                // then "A, B".
                return acc.length() == 0 ? element.toString() : acc + ", " + element;
            }
            default: {
                CoroutineContext acc = (CoroutineContext) accumulator;
                CoroutineContextElement element = (CoroutineContextElement) elementOfContext;

                Checks.checkNotNull(acc, "acc"); Checks.checkNotNull(element, "element");
                // Dropping the element's key from the accumulator first makes a later element
                // replace an earlier one with the same key instead of being stored twice.
                final CoroutineContext oldInitialContext = acc.minusKey(element.getKey());

                // If nothing else is left, the element on its own is the new context.
                if (oldInitialContext == EmptyCoroutineContext.INSTANCE) {
                    acc = element;
                    return acc;
                } else {

                    final ContinuationInterceptor interceptor =
                            (ContinuationInterceptor) oldInitialContext.get(ContinuationInterceptorKey.INSTANCE);

                    if (interceptor == null) {
                        return new CombinedContext(element, oldInitialContext);
                    } else {
                        // the interceptor is moved to the front of the combined context
                        final CoroutineContext newinitialContext =
                                oldInitialContext.minusKey(ContinuationInterceptorKey.INSTANCE);

                        return newinitialContext == EmptyCoroutineContext.INSTANCE ?
                                new CombinedContext(interceptor, element) :
                                new CombinedContext(interceptor, new CombinedContext(element, newinitialContext));

                    }
                }
            }
        }
    }
}
