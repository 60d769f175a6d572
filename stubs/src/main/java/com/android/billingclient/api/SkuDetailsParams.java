// Stand-in for Google Play Billing.
package com.android.billingclient.api;

import java.util.List;

public class SkuDetailsParams {
    String sku;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final SkuDetailsParams params = new SkuDetailsParams();

        public Builder setSkusList(List<String> skus) {
            params.sku = skus.get(0);
            return this;
        }

        public Builder setType(String type) {
            return this;
        }

        public SkuDetailsParams build() {
            return params;
        }
    }
}
