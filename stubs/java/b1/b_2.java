// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (ActivityCallback): one product's purchase parameters (product details and offer token).
package b1;

public final class b_2 {
    public final g a;
    public final String b;

    public b_2(F.j_2 builder) {
        this.a = (g) builder.n_3;
        this.b = (String) builder.o;
    }
}
