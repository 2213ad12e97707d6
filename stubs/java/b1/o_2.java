// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity): the connection to the store's billing service. The stand-in client is
// connected from the start, so nothing binds; should any service answer a bind, the stand-in cannot
// talk to it and reports billing unavailable.
package b1;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.billingclient.api.BillingClientStateListener;

public final class o_2 implements ServiceConnection {
    public final Object m = new Object();
    /** Set when the client ends the connection. */
    public boolean n;
    public BillingClientStateListener o;
    public final a_2 client;

    public o_2(a_2 client, BillingClientStateListener listener) {
        this.client = client;
        this.o = listener;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.client.a = 0;
        synchronized (this.m) {
            if (this.o != null && !this.n) {
                this.o.B(r_2.c);
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.client.g = null;
        this.client.a = 0;
    }
}
