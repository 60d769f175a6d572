package com.unity3d.player;

import android.app.Activity;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * Notch facts from the window's display cutout, which Android reports from API 28.
 */
public class NotchScreenHelper {

    public static boolean hasNotch() {
        return getNotchHeight(UnityPlayer.currentActivity) > 0;
    }

    /** The cutout's top inset in pixels; 0 without a cutout. */
    public static int getNotchHeight(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        return cutout == null ? 0 : cutout.getSafeInsetTop();
    }
}
