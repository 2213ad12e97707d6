// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (ActivityCallback): kind 12, the builder of one product's purchase parameters
// (n_3 = product details, o = offer token).
package F;

public final class j_2 {
    public Object n_3;
    public Object o;

    public j_2(int kind, boolean unused) {
    }
}
