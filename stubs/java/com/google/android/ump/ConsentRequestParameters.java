// A stand-in for the UMP consent SDK's ConsentRequestParameters (not served), written from its
// callers (MixedActionRunner).
package com.google.android.ump;

public final class ConsentRequestParameters {

    public static final class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
