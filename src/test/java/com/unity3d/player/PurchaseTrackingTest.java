/*
 * Checks purchases through the bridge and through MyPurchaseUtil, Adjust events and revenue, and
 * the notch height read from the window's cutout.
 */
package com.unity3d.player;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Insets;
import android.os.Looper;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class PurchaseTrackingTest extends StartedApp {

    @Test
    public void purchaseFailsWithoutPlayServices() {
        // The answer comes through posted work, so the looper is idled before the logs are read.
        YFSdkManger.purchase("coins_100");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(singletonList("SdkMgrObj.PurchaseFail(error)"), logs("Unity"));
    }

    @Test
    public void billingFlowAnswersByWhetherTheUserPaid() {
        // The first call is answered unpaid and fails. The second is answered paid and must
        // succeed with its product id. finally restores the static flag for later tests.
        MyPurchaseUtil.purchaseInApp("coins_100");
        BillingClient.setPaidForTest(true);
        try {
            MyPurchaseUtil.purchaseInApp("coins_100");
        } finally {
            BillingClient.setPaidForTest(false);
        }
        assertEquals(asList("SdkMgrObj.PurchaseFail(error)", "SdkMgrObj.PurchaseSuccess(coins_100)"),
                logs("Unity"));
    }

    @Test
    public void eventsAndRevenueReachAdjust() throws InterruptedException {
        YFSdkManger.Adjust_TrackEvents("abc123", "7");
        awaitLog("Adjust", "event'abc123'");
        YFSdkManger.Adjust_TrackRevenue("0.99", "USD");
        // Revenue is expected to be logged with five decimals: 0.99 becomes 0.99000.
        awaitLog("Adjust", "event(0.99000 USD, '" + AdjustDataManger.REVENUE_EVENT_TOKEN + "')");
    }

    @Test
    public void notchIsTheCutoutsTopInset() {
        assertFalse(YFSdkManger.hasNotch());
        assertEquals(0, YFSdkManger.getNotchHeight());
        // A cutout with an 80-pixel top inset, so the notch height must be 80.
        DisplayCutout cutout = new DisplayCutout(Insets.of(0, 80, 0, 0), null, null, null, null);
        Object root = ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView(), "getViewRootImpl");
        // Sets the view root's last insets by reflection, so getRootWindowInsets returns the
        // cutout.
        ReflectionHelpers.setField(root, "mLastWindowInsets", new WindowInsets.Builder().setDisplayCutout(cutout).build());
        assertTrue(YFSdkManger.hasNotch());
        assertEquals(80, YFSdkManger.getNotchHeight());
    }
}
