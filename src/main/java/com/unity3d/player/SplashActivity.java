package com.unity3d.player;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.adjust.sdk.Adjust;

/**
 * Launcher: the Unity view with the splash image over it until the game calls OnGameStartCall.
 */
public class SplashActivity extends UnityPlayerActivity {
    private ImageView splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splash = new ImageView(this);
        splash.setImageResource(R.drawable.splash);
        splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mUnityPlayer.addView(splash, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        AdjustDataManger.initAdjust(this);
        YFSdkManger.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        YFSdkManger.onResume(this);
        Adjust.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        YFSdkManger.onPause(this);
        Adjust.onPause();
    }

    @Override
    protected void onDestroy() {
        YFSdkManger.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        YFSdkManger.onBackPressed();
    }

    /** Unity calls this from its own thread, so the splash is removed on the UI thread. */
    public void HideSplash() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mUnityPlayer.removeView(splash);
            }
        });
    }
}
