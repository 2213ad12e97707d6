// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (ActivityCallback): the store's buy-intent call with extra parameters. No store here: the
// stand-in client never submits it.
package b1;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class l_2 implements Callable {
    public l_2(a_2 client, int requestType, String item, String skuType, c_2 flowParams, Bundle bundle) {
    }

    @Override
    public Object call() {
        return null;
    }
}
