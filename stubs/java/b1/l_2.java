// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (ActivityCallback): the store's buy-intent call with extra parameters. The stand-in store
// takes no payment: it answers 3 (billing unavailable) and no buy intent.
package b1;

import android.os.Bundle;

import java.util.concurrent.Callable;

public final class l_2 implements Callable {
    public l_2(a_2 client, int requestType, String item, String skuType, c_2 flowParams, Bundle bundle) {
    }

    @Override
    public Object call() {
        Bundle answer = new Bundle();
        answer.putInt("RESPONSE_CODE", 3);
        answer.putString("DEBUG_MESSAGE", "The store takes no payment.");
        return answer;
    }
}
