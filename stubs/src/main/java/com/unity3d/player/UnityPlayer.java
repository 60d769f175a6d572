// Stand-in for the Unity engine's player view: it draws no game, and UnitySendMessage logs what
// Unity's scene would receive under the tag "Unity".
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    public static Activity currentActivity;

    public UnityPlayer(Activity activity) {
        super(activity);
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String value) {
        Log.i("Unity", gameObject + "." + method + "(" + value + ")");
    }
}
