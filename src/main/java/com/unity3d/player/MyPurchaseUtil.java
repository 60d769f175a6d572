/*
 * Runs Google Play in-app purchases for the game. initPurchase stores the activity, builds a
 * billing client whose listener hands each purchase it is given to consume, and starts the
 * connection. purchaseInApp then queries the single product and launches the billing flow. consume
 * reports a success to Unity once the purchase is consumed. The activity and client are statics
 * shared by all three, so initPurchase must run first, and each failure on the way goes through
 * purchaseFail.
 */
package com.unity3d.player;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.Collections;
import java.util.List;

/**
 * Google Play in-app purchases. A paid purchase is consumed, then Unity receives PurchaseSuccess
 * with its product id; every failure on the way sends PurchaseFail "error".
 */
public class MyPurchaseUtil {
    private static final int OK = BillingClient.BillingResponseCode.OK;
    /**
     * Only launchBillingFlow needs this; it stays as given to the latest initPurchase.
     */
    private static Activity activity;
    private static BillingClient billingClient;

    public static void initPurchase(Activity a) {
        activity = a;
        billingClient = BillingClient.newBuilder(a).setListener(new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
                // A non-OK code, such as a user cancel, or a null list reports one failure and
                // consumes nothing.
                if (billingResult.getResponseCode() != OK || purchases == null) {
                    purchaseFail();
                    return;
                }
                // Each purchase is handled on its own, so a list of two gives two replies to
                // Unity.
                for (Purchase purchase : purchases) {
                    consume(purchase);
                }
            }
        }).enablePendingPurchases().build();
        // Setup results and disconnects are ignored here. The isReady check in purchaseInApp is
        // therefore the only test of the connection: a purchase made before setup finishes, or
        // after a disconnect, fails at once.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
    }

    /**
     * billingClient is null until initPurchase runs, so calling this first throws a
     * NullPointerException instead of sending a failure.
     */
    public static void purchaseInApp(String skuId) {
        if (!billingClient.isReady()) {
            purchaseFail();
            return;
        }
        SkuDetailsParams params = SkuDetailsParams.newBuilder().setSkusList(Collections.singletonList(skuId))
                .setType(BillingClient.SkuType.INAPP).build();
        billingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
            @Override
            public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                // The query names one product, so only the first detail is used; an unknown id
                // gives an empty list and a failure.
                if (billingResult.getResponseCode() != OK || skuDetailsList == null || skuDetailsList.isEmpty()) {
                    purchaseFail();
                    return;
                }
                BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetailsList.get(0)).build();
                // This only catches a flow that could not start; the result of a flow that did
                // start arrives later in onPurchasesUpdated.
                if (billingClient.launchBillingFlow(activity, flowParams).getResponseCode() != OK) {
                    purchaseFail();
                }
            }
        });
    }

    private static void consume(final Purchase purchase) {
        // A purchase that is not yet PURCHASED, such as a pending one, is reported as failed and
        // left unconsumed.
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            purchaseFail();
            return;
        }
        // Consuming by the purchase token lets the same product be bought again.
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(params, new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                if (billingResult.getResponseCode() == OK) {
                    // Only the first product id of the purchase reaches Unity.
                    YFSdkManger.androidToUnity("PurchaseSuccess", purchase.getSkus().get(0));
                } else {
                    purchaseFail();
                }
            }
        });
    }

    /**
     * Unity gets no reason, only the fixed word "error".
     */
    private static void purchaseFail() {
        YFSdkManger.androidToUnity("PurchaseFail", "error");
    }
}
