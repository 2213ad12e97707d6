// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (ActivityCallback, b1.a_2): the listener of a product-details query. The stand-in store
// lists the one product asked for, so the purchase flow starts (and is refused).
package com.android.billingclient.api;

import java.util.ArrayList;

public interface ProductDetailsResponseListener {
    void launchBillingFlow(ArrayList productDetails);
}
