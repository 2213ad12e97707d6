// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (MainActivity, ActivityCallback): the log entries the client writes (b1.a_2.h / .i).
package b1;

public final class p {
    /** A failed call: the code naming the cause, the call type and its result. */
    public static String a(int code, int type, d_2 result) {
        return "call " + type + " failed (" + code + "): " + result.a + " " + result.b;
    }

    /** A successful call of that type. */
    public static String b(int type) {
        return "call " + type + " succeeded";
    }
}
