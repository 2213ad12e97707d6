// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity): a purchase and its parsed JSON (c). The stand-in store sells nothing, so
// only a test makes one.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public final JSONObject c;

    public Purchase(String json) throws JSONException {
        this.c = new JSONObject(json);
    }
}
