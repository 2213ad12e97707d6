// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity): a store broadcast receiver of the client. The stand-in store sends no
// broadcasts, so the stand-in never registers one and b (unregister) has nothing to undo.
package b1;

import android.content.Context;

public final class u_2 {
    public void b(Context context) {
    }
}
