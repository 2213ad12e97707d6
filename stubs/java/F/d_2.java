// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (ActivityCallback): the subscription update parameters of a purchase flow.
package F;

public final class d_2 {
    /** Replacement mode, old purchase token, original external transaction id. */
    public int n;
    public String o;
    public String p;
}
