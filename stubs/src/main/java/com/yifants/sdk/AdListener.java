// Stand-in for the yifants ad SDK's ad listener.
package com.yifants.sdk;

import com.yifants.ads.model.AdBase;

public abstract class AdListener {
    public void onAdLoadSucceeded(AdBase ad) {
    }

    public void onAdNoFound(AdBase ad) {
    }

    public void onAdError(AdBase ad, String message, Exception error) {
    }

    public void onRewarded(AdBase ad) {
    }

    public void onAdShow(AdBase ad) {
    }

    public void onAdClosed(AdBase ad) {
    }

    public void onAdClicked(AdBase ad) {
    }
}
