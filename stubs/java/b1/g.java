// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (ActivityCallback): a product's details. No store here, so none is ever handed out.
package b1;

import org.json.JSONObject;

public final class g {
    /** The product's JSON. */
    public JSONObject b;
    /** Product id and type. */
    public String c;
    public String d;
    /** Serialized details token and serialized doc id. */
    public String f;
    public String g;
    /** Subscription offers; null for a one-time product. */
    public Object h;
    public OneTimeOffer offer;

    public static final class OneTimeOffer {
        /** The offer token. */
        public String a;
    }

    /** The one-time purchase offer, if any. */
    public OneTimeOffer a() {
        return this.offer;
    }
}
