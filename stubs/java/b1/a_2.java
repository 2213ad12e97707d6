// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity, ActivityCallback, n_2, app.controls.ActionRunnable): the billing client.
// It is a store that is there and sells nothing: the client is connected from the start (no service
// to bind), the purchases query finds nothing owned (unpaid), the product query lists the product
// asked for, and every call is run at once on the stand-in store, which takes no payment (l_2).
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
import java.util.concurrent.FutureTask;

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
    /** Features the store reports once connected: here extra buy-intent parameters (k), offer
     *  tokens (m) and product details (p_2). */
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
        this.a = 2;
        this.k = this.m = this.p_2 = true;
    }

    /** isReady(): connected (the stand-in store needs no bound service). */
    public boolean a() {
        return this.a == 2;
    }

    /** queryPurchasesAsync(): nothing is owned. */
    public void b(E3.e_2 params, PurchasesResponseListener listener) {
        Log.v("BillingClient", "Purchases query (" + params.n + "): nothing owned.");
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

    /** Runs a call on the stand-in store at once; its answer is the future's value. */
    public Future g(Callable call, long timeoutMillis, Runnable onTimeout, Handler handler) {
        FutureTask task = new FutureTask(call);
        task.run();
        return task;
    }

    /** Logs a failed call (see p.a). */
    public void h(String entry) {
        Log.w("BillingClient", entry);
    }

    /** Logs a successful call (see p.b). */
    public void i(String entry) {
        Log.v("BillingClient", entry);
    }

    /** queryProductDetailsAsync(): the product asked for, with only its id and type. */
    public void queryProductDetailsAsync(String productId, String productType, ProductDetailsResponseListener listener) {
        ArrayList products = new ArrayList();
        products.add(new g(productId, productType));
        listener.launchBillingFlow(products);
    }
}
