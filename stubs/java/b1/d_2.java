// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity, ActivityCallback, n_2): a billing result. The stand-in store takes no
// payment, so no call is paid.
package b1;

public final class d_2 {
    /** Response code: 0 OK, 1 user canceled, 3 billing unavailable, 7 already owned, ... */
    public final int a;
    public final String b;

    public d_2(int a, String b) {
        this.a = a;
        this.b = b;
    }
}
