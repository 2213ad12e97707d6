// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (ActivityCallback): the first item of a list, or the fallback when it is empty.
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;

public final class zzan {
    public static Object zza(Iterable items, Object fallback) {
        Iterator iterator = items.iterator();
        return iterator.hasNext() ? iterator.next() : fallback;
    }
}
