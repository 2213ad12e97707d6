// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (ActivityCallback, b1.a_2): the listener of a product-details query. No store here: the
// list is empty, so no purchase flow starts.
package com.android.billingclient.api;

import java.util.ArrayList;

public interface ProductDetailsResponseListener {
    void launchBillingFlow(ArrayList productDetails);
}
