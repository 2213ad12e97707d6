// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity, ActivityCallback, b1.a_2): the client's broadcast manager, holding the
// purchases listener and the store's two receivers (never registered: the stand-in store sends no
// broadcasts).
package I2;

import android.content.Context;

public final class v_2 {
    public final Context a;
    public final b1.h_2 c;
    public final Object e;
    public final Object f;

    public v_2(Context a, b1.h_2 c) {
        this.a = a;
        this.c = c;
        this.e = new b1.u_2();
        this.f = new b1.u_2();
    }
}
