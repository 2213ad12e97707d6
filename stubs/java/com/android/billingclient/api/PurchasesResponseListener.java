// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MixedActionRunner, b1.a_2): the listener of a purchases query. The stand-in store owns
// nothing: the list is empty (unpaid).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onPermissionsResult(List purchases);
}
