// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity, ActivityCallback, n_2, app.controls.ActionRunnable): the billing client.
// There is no store on this machine, so it answers plainly: it never connects, owns nothing and
// sells nothing (unpaid). MainActivity's own setup code finds no store and reports billing unavailable.
package b1;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.PurchasesResponseListener;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class a_2 {
    /** Connection state: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    public int a;
    /** Library version sent to the store's service. */
    public final String b;
    /** Main-thread handler. */
    public final Handler c;
    /** Holds the purchases listener (c) and the store's two broadcast receivers. */
    public final I2.v_2 d;
    public final Context e;
    /** The store's service once bound; never here. */
    public Object g;
    public o_2 h;
    /** Features the store reports once connected: none here. */
    public boolean i, k, l, m, n, o, p_2, u;
    /** The pending-purchases settings. */
    public final Object t;
    public ExecutorService v;

    public a_2(b0.c_2 pendingPurchasesParams, Context context, h_2 listener) {
        this.b = "7.1.1";
        this.c = new Handler(Looper.getMainLooper());
        this.e = context.getApplicationContext();
        this.d = new I2.v_2(this.e, listener);
        this.t = pendingPurchasesParams;
    }

    /** isReady(). */
    public boolean a() {
        return this.a == 2 && this.g != null && this.h != null;
    }

    /** queryPurchasesAsync(): no store, so nothing is owned. */
    public void b(E3.e_2 params, PurchasesResponseListener listener) {
        listener.onPermissionsResult(new ArrayList());
    }

    /** A handler on the calling thread's looper, else the main one. */
    public Handler c() {
        Looper looper = Looper.myLooper();
        return looper == null ? this.c : new Handler(looper);
    }

    /** Hands a purchase-flow result to the purchases listener, with no purchases. */
    public void d(d_2 result) {
        this.d.c.handlePurchases(result, null);
    }

    /** The result for a call made while not connected. */
    public d_2 e() {
        return r_2.j;
    }

    /** Runs a call on the store's service: there is none, so nothing is submitted (null). */
    public Future g(Callable call, long timeoutMillis, Runnable onTimeout, Handler handler) {
        return null;
    }

    /** Logs a failed call (see p.a). */
    public void h(String entry) {
        Log.w("BillingClient", entry);
    }

    /** Logs a successful call (see p.b). */
    public void i(String entry) {
        Log.v("BillingClient", entry);
    }

    /** queryProductDetailsAsync(): no store, so no product is on sale. */
    public void queryProductDetailsAsync(String productId, String productType, ProductDetailsResponseListener listener) {
        listener.launchBillingFlow(new ArrayList());
    }
}
