// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (ActivityCallback): the screen that shows the store's buy intent. The stand-in store refuses
// every buy intent, so it is never started.
package com.android.billingclient.api;

import android.app.Activity;

public final class ProxyBillingActivity extends Activity {
}
