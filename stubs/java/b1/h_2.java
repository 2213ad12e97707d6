// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity, ActivityCallback): the purchases listener (onPurchasesUpdated). The
// stand-in store sells nothing, so only a test's own call brings a purchase.
package b1;

import java.util.List;

public interface h_2 {
    void handlePurchases(d_2 result, List purchases);
}
