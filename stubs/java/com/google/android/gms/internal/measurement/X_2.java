// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers: q is a cast to an old item type that nothing has any more (only null passes); g and s
// join two strings.
package com.google.android.gms.internal.measurement;

public final class X_2 {
    public static void q(Object item) {
        if (item != null) {
            throw new ClassCastException(item.getClass().getName());
        }
    }

    public static String g(String a, String b) {
        return a + b;
    }

    public static String s(String a, String b) {
        return a + b;
    }
}
