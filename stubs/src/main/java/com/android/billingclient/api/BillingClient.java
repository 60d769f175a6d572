// Stand-in for Google Play Billing: no store is reached. It connects, answers a product query
// with the product asked for, and answers the billing flow unpaid, as a user who did not pay,
// unless a test has called setPaidForTest(true).
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.Collections;

public class BillingClient {
    private static boolean paid;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Only a test calls this. */
    public static void setPaidForTest(boolean answerPaid) {
        paid = answerPaid;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Becomes ready at once and reports OK synchronously; the real client connects asynchronously
     * and can fail.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK));
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK),
                Collections.singletonList(new SkuDetails(params.sku)));
    }

    /**
     * Answers the listener before returning, with no purchase screen; the real client answers
     * after the user acts.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (paid) {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK),
                    Collections.singletonList(new Purchase(params.skuDetails.getSku())));
        } else {
            listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED), null);
        }
        return new BillingResult(BillingResponseCode.OK);
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener responseListener) {
        responseListener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), params.purchaseToken);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public @interface BillingResponseCode {
        int USER_CANCELED = 1;
        int OK = 0;
    }

    public @interface SkuType {
        String INAPP = "inapp";
    }
}
