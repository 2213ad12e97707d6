// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity, n_2, app.controls.ActionRunnable): the params builder of a consume (kind 2,
// n = purchase token) or purchases query (kind 3, n = product type); e_2(builder) builds the params.
package E3;

public final class e_2 {
    public String n;

    public e_2(int kind) {
    }

    public e_2(e_2 builder) {
        this.n = builder.n;
    }
}
