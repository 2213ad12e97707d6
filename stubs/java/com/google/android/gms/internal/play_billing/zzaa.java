// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (ActivityCallback): a not-null check.
package com.google.android.gms.internal.play_billing;

public final class zzaa {
    public static Object zzc(Object value, Object message) {
        if (value == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return value;
    }
}
