/*
 * Checks the bridge from Unity to the ad SDK. Each test starts from the launched SplashActivity
 * with the logs cleared, then makes bridge calls or fires the SDK's ad listener. It compares the
 * messages logged under the SDKAgent and Unity tags with the expected lists.
 */
package com.unity3d.player;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import com.yifants.ads.model.AdBase;
import com.yifants.sdk.SDKAgent;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class AppTest extends StartedApp {
    /**
     * This is the reply expected whenever a video ends without a reward.
     */
    private static final String NOT_REWARDED = "SdkMgrObj.onRewardedCb(1)";

    @Test
    public void startShowsSplashUntilGameStarts() {
        assertEquals(1, activity.mUnityPlayer.getChildCount());
        YFSdkManger.OnGameStartCall();
        // HideSplash posts its removal to the UI thread, so the looper must run before the count
        // drops.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, activity.mUnityPlayer.getChildCount());
    }

    @Test
    public void lifecycleReachesTheAdSdk() {
        controller.pause().resume().pause().stop().destroy();
        // There are five lifecycle steps but only four entries, because stop is not expected to
        // log.
        assertEquals(asList("pause", "resume", "pause", "destroy"), logs("SDKAgent"));
    }

    @Test
    public void backPressAsksBeforeLeaving() {
        activity.onBackPressed();
        answerLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerShowsAtTheBottomAndHides() {
        YFSdkManger.showBanner();
        YFSdkManger.hideBanner();
        // Gravity 80 is Gravity.BOTTOM.
        assertEquals(asList("banner shown, gravity 80", "banner hidden"), logs("SDKAgent"));
    }

    @Test
    public void interstitialShowsAndCloses() {
        assertTrue(YFSdkManger.hasInterstitial("main"));
        YFSdkManger.showInterstitial("main");
        assertEquals(singletonList("interstitial shown, main"), logs("SDKAgent"));
        assertEquals(1, YFSdkManger.getAdClosedState());
    }

    @Test
    public void rewardedVideoPaysOnce() {
        assertTrue(YFSdkManger.hasVideo());
        YFSdkManger.showVideo("main");
        assertEquals(singletonList("SdkMgrObj.onRewardedCb(0)"), logs("Unity"));
        assertEquals(1, YFSdkManger.getAdRewardedState());
        assertEquals(1, YFSdkManger.getAdClosedState());
    }

    @Test
    public void videoWithoutRewardAnswersNotRewarded() {
        AdBase video = new AdBase("video");
        SDKAgent.adListener.onAdNoFound(video);
        // The private reward state is forced to -1 through reflection. Across the five steps that
        // follow, four not-rewarded replies are expected.
        ReflectionHelpers.setStaticField(YFSdkManger.class, "adRewardedState", -1);
        SDKAgent.adListener.onAdError(video, "load failed", null);
        SDKAgent.adListener.onAdClosed(video);
        controller.pause().stop().destroy();
        YFSdkManger.showInterstitial("main");
        YFSdkManger.showVideo("main");
        assertEquals(asList(NOT_REWARDED, NOT_REWARDED, NOT_REWARDED, NOT_REWARDED), logs("Unity"));
    }

    @Test
    public void iconShowsAtTheSwappedSlots() {
        assertTrue(YFSdkManger.hasIcon());
        YFSdkManger.showIcon(1, 2, 3, 4);
        // Arguments 1, 2, 3, 4 are expected to come out as x 1, y 2, w 3, h 4.
        assertEquals(singletonList("icon shown, w 3 h 4 x 1 y 2"), logs("SDKAgent"));
    }

    @Test
    public void nativeAdShowsAtGivenAndHalfScreenSlots() {
        assertTrue(YFSdkManger.isNativeLoaded());
        YFSdkManger.showNativeAd(1, 2, 3, 4);
        YFSdkManger.showNativeAdForLoading();
        int half = activity.getResources().getDisplayMetrics().heightPixels / 2;
        // The given slot keeps y 2 but is expected to have x -1. The loading slot takes half the
        // screen height as both h and y, for example h 640 and y 640 on a screen 1280 pixels tall.
        assertEquals(asList("native shown, w 3 h 4 x -1 y 2", "native shown, w -1 h " + half + " x 0 y " + half),
                logs("SDKAgent"));
    }

    @Test
    public void adImpressionIsTrackedByAdjust() throws InterruptedException {
        YFSdkManger.showBanner();
        // Adjust logs on its own thread, so the test polls instead of asserting at once.
        awaitLog("Adjust", "event'k0l2rt'");
    }
}
