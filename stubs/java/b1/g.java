// A stand-in for Play Billing's internals under the names the decompiled code uses, written from its
// callers (ActivityCallback, b1.a_2): a product's details. The stand-in store hands out the product
// asked for with only its id and type, an empty JSON and an empty details token.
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

    public g(String c, String d) {
        this.b = new JSONObject();
        this.c = c;
        this.d = d;
        this.f = "";
    }

    public static final class OneTimeOffer {
        /** The offer token. */
        public String a;
    }

    /** The one-time purchase offer, if any. */
    public OneTimeOffer a() {
        return this.offer;
    }
}
