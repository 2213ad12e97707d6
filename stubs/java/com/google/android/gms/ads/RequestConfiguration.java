// A stand-in for Google Mobile Ads' RequestConfiguration (not served), written from its callers
// (MainActivity).
package com.google.android.gms.ads;

import java.util.List;

public final class RequestConfiguration {

    public static final class Builder {
        public Builder setMaxAdContentRating(String maxAdContentRating) {
            return this;
        }

        public Builder setTestDeviceIds(List<String> testDeviceIds) {
            return this;
        }

        public RequestConfiguration build() {
            return new RequestConfiguration();
        }
    }
}
