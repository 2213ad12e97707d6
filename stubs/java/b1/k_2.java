// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity, ActivityCallback): a call to the store's service (kind 3 consume, kind 2 buy
// intent). The stand-in store answers neither (null): nothing is consumed and no listener is told.
package b1;

import java.util.concurrent.Callable;

public final class k_2 implements Callable {
    public k_2(a_2 client, Object a, Object b, int kind) {
    }

    @Override
    public Object call() {
        return null;
    }
}
