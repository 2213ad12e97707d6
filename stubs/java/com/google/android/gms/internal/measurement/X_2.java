// A stand-in for an outlined helper class under the name the decompiled code uses, written from its
// callers: q is Play Billing's cast to an old item type that nothing has any more (only null
// passes).
package com.google.android.gms.internal.measurement;

public final class X_2 {
    public static void q(Object item) {
        if (item != null) {
            throw new ClassCastException(item.getClass().getName());
        }
    }
}
