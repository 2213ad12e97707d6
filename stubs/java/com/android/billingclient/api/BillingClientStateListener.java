// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity, n_2, b1.o_2): the client's setup listener (B = setup finished). The
// stand-in client is connected from the start, so setup ends OK.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void B(b1.d_2 result);
}
