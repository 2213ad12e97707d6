// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (ActivityCallback, b1.c_2): a list copy (zzj).
package com.google.android.gms.internal.play_billing;

import java.util.ArrayList;
import java.util.Collection;

public final class zzai extends ArrayList {
    public static zzai zzj(Collection items) {
        zzai copy = new zzai();
        copy.addAll(items);
        return copy;
    }
}
