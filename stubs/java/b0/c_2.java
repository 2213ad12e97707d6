// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity): the pending-purchases settings handed to the client.
package b0;

public final class c_2 {
    public c_2(int kind) {
    }
}
