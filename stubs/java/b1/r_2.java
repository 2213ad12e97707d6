// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity, ActivityCallback, b1.a_2, b1.o_2): the billing result constants.
package b1;

public final class r_2 {
    public static final d_2 a = new d_2(0, "");
    public static final d_2 b = new d_2(-2, "Consuming is not supported.");
    public static final d_2 c = new d_2(3, "Billing is unavailable: there is no store.");
    public static final d_2 d = new d_2(5, "Already connecting.");
    public static final d_2 f = new d_2(-2, "Extra purchase parameters are not supported.");
    public static final d_2 g = new d_2(5, "No purchase token.");
    public static final d_2 i = new d_2(0, "");
    public static final d_2 j = new d_2(-1, "Not connected to the store.");
    public static final d_2 k = new d_2(-3, "Timed out.");
    public static final d_2 l = new d_2(-2, "Subscriptions are not supported.");
    public static final d_2 m = new d_2(-2, "Buying several items at once is not supported.");
    public static final d_2 n = new d_2(-2, "Offer tokens are not supported.");
    public static final d_2 o = new d_2(-2, "Product details are not supported.");
    public static final d_2 q = new d_2(5, "No purchases listener.");

    public static d_2 a(int code, String message) {
        return new d_2(code, message);
    }
}
