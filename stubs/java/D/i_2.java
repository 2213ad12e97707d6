// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity): kind 15, what a consume does when it times out. The stand-in
// client runs each call at once and never times out, so this never runs.
package D;

public final class i_2 implements Runnable {
    public i_2(int kind, b1.a_2 client, Object listener) {
    }

    @Override
    public void run() {
    }
}
