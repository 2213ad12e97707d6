// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (ActivityCallback): the purchase-flow parameters.
package b1;

import com.google.android.gms.internal.play_billing.zzai;

import java.util.ArrayList;

public final class c_2 {
    /** Whether the first product names a package; personalized-offer flag. */
    public boolean a;
    public boolean b;
    /** Obfuscated account id and profile id. */
    public String c;
    public String d;
    /** Subscription update parameters. */
    public F.d_2 e;
    /** The products' parameters (b_2), and the old-style items. */
    public zzai f;
    public ArrayList g_2;
}
