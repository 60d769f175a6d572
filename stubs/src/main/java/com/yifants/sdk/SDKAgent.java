// Stand-in for the yifants ad SDK: it serves and draws no ads. Once onLoadAds has run, every ad is
// there and each show tells the listener what a filled ad would; before that, onAdNoFound. What it
// was asked to show is logged under the tag "SDKAgent".
package com.yifants.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.yifants.ads.model.AdBase;

public class SDKAgent {
    /** The app's listener, public so that a test can play the network's other answers. */
    public static AdListener adListener;
    private static boolean loaded;

    public static void setDebug(boolean debug) {
    }

    public static void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public static void setGDPRListener(GDPRListener listener) {
    }

    public static void setSendAdRevenceSwitch(boolean send) {
    }

    public static void onCreate(Activity activity, InitCallback callback) {
        callback.onStart();
        callback.onEnd();
    }

    public static void onLoadAds(Activity activity) {
        loaded = true;
        adListener.onAdLoadSucceeded(new AdBase("video"));
    }

    public static void onResume(Activity activity) {
        Log.i("SDKAgent", "resume");
    }

    public static void onPause(Activity activity) {
        Log.i("SDKAgent", "pause");
    }

    public static void onDestroy(Activity activity) {
        loaded = false;
        Log.i("SDKAgent", "destroy");
    }

    public static void showExit(Activity activity, ExitListener listener) {
        new AlertDialog.Builder(activity).setMessage("Leave the game?")
                .setPositiveButton("Yes", (dialog, which) -> listener.onExit())
                .setNegativeButton("No", (dialog, which) -> listener.onNo()).show();
    }

    public static void exit(Activity activity) {
        activity.finish();
    }

    public static void showBanner(Activity activity, int gravity) {
        show("banner", "gravity " + gravity);
    }

    public static void hideBanner(Activity activity) {
        Log.i("SDKAgent", "banner hidden");
    }

    public static boolean hasInterstitial(String placement) {
        return loaded;
    }

    public static void showInterstitial(String placement, int type) {
        AdBase ad = show("interstitial", placement);
        if (ad != null) {
            adListener.onAdClosed(ad);
        }
    }

    public static boolean hasVideo(String placement) {
        return loaded;
    }

    public static void showVideo(String placement) {
        AdBase ad = show("video", placement);
        if (ad != null) {
            adListener.onRewarded(ad);
            adListener.onAdClosed(ad);
        }
    }

    public static boolean hasIcon() {
        return loaded;
    }

    public static void showIcon(Activity activity, int w, int h, int x, int y, IconClickListener listener) {
        show("icon", "w " + w + " h " + h + " x " + x + " y " + y);
    }

    public static boolean hasNative(int type, String placement) {
        return loaded;
    }

    public static void showNative(Activity activity, int w, int h, int x, int y, String placement) {
        show("native", "w " + w + " h " + h + " x " + x + " y " + y);
    }

    private static AdBase show(String type, String where) {
        AdBase ad = new AdBase(type);
        if (!loaded) {
            adListener.onAdNoFound(ad);
            return null;
        }
        Log.i("SDKAgent", type + " shown, " + where);
        adListener.onAdShow(ad);
        return ad;
    }
}
