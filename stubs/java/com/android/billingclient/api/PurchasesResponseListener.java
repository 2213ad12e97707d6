// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MixedActionRunner, b1.a_2): the listener of a purchases query. No store here: the list is
// empty (unpaid).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesResponseListener {
    void onPermissionsResult(List purchases);
}
