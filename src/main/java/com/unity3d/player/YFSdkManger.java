package com.unity3d.player;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.yifants.ads.model.AdBase;
import com.yifants.sdk.AdListener;
import com.yifants.sdk.ExitListener;
import com.yifants.sdk.GDPRListener;
import com.yifants.sdk.IconClickListener;
import com.yifants.sdk.InitCallback;
import com.yifants.sdk.SDKAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Static bridge that Unity calls. Every method shares the activity set in onCreate and cleared in
 * onDestroy, so calls made before onCreate or after onDestroy have no activity to use.
 */
public class YFSdkManger {
    public static String TAG = "KittyGym";
    private static SplashActivity unityActivity;
    private static boolean yifansdkCreateSuccess = false;
    private static boolean AdLoadSucceeded = false;
    private static int adClosedState = -1;
    private static int adRewardedState = -1;

    public static void onCreate(SplashActivity a) {
        unityActivity = a;
        SDKAgent.setDebug(false);
        SDKAgent.setAdListener(new AdListener() {

            @Override
            public void onAdLoadSucceeded(AdBase ad) {
                AdLoadSucceeded = true;
            }

            // Sends the not-rewarded result only when no video is found.
            @Override
            public void onAdNoFound(AdBase adBase) {
                if (adBase.type.equals("video")) {
                    androidToUnity("onRewardedCb", "1");
                }
            }

            @Override
            public void onAdError(AdBase ad, String message, Exception error) {
                if (ad.type.equals("video")) {
                    if (adRewardedState != 1) {
                        androidToUnity("onRewardedCb", "1");
                    }
                }
            }

            // Sets adRewardedState before the close callback runs, so onAdClosed and onAdError do
            // not also send "1" for a video that paid out.
            @Override
            public void onRewarded(AdBase ad) {
                adRewardedState = 1;
                super.onRewarded(ad);

                //回调unity  标识看完广告了
                androidToUnity("onRewardedCb", "0");
            }

            @Override
            public void onAdShow(AdBase ad) {
                super.onAdShow(ad);
                AdJust_TrackLTVEvent("k0l2rt", ad);
            }

            // adClosedState is set for every ad type, but the "1" result goes only to video ads
            // closed without a reward.
            @Override
            public void onAdClosed(AdBase ad) {
                super.onAdClosed(ad);
                adClosedState = 1;
                if (ad.type.equals("video")) {
                    //回调unity  标识没看完广告（异常情况）
                    if (adRewardedState != 1) {
                        androidToUnity("onRewardedCb", "1");
                    }

                }
            }

            @Override
            public void onAdClicked(AdBase ad) {
                super.onAdClicked(ad);

            }
        });
        SDKAgent.setGDPRListener(new GDPRListener() {
            @Override
            public void agree() {
            }

            @Override
            public void disagree() {
            }
        });
        // Ads begin loading either when init ends or when the 1000 ms timer in showOnLoadAds
        // fires. Both paths call onLoadAds and set yifansdkCreateSuccess, so loading can start
        // twice.
        SDKAgent.onCreate(unityActivity, new InitCallback() {
            @Override
            public void onStart() {
                Log.d("onCreate", "onCreate");
            }

            @Override
            public void onEnd() {
                Log.d("onEnd", "onEnd");
                SDKAgent.onLoadAds(unityActivity);
                yifansdkCreateSuccess = true;
            }
        });
        showOnLoadAds();
        MyPurchaseUtil.initPurchase(unityActivity);
        SDKAgent.setSendAdRevenceSwitch(true);
    }

    public static void onResume(Activity a) {
        SDKAgent.onResume(a);
    }

    public static void onPause(Activity a) {
        SDKAgent.onPause(a);
    }

    /**
     * Methods that use unityActivity after this will fail, except GetLanguage, which returns "".
     * The permission dialog bound to this activity is dropped.
     */
    public static void onDestroy(Activity a) {
        SDKAgent.onDestroy(a);
        unityActivity =null;
        mPermissionDialog = null;
    }

    /**
     * Any exception from showing the exit prompt is dropped, so the back press then does nothing.
     */
    public static void onBackPressed() {
        try {
            SDKAgent.showExit(unityActivity, new ExitListener() {
                @Override
                public void onExit() {
                    SDKAgent.exit(unityActivity);
                }

                @Override
                public void onNo() {
                }
            });
        } catch (Exception e) {
        }
    }


    /**
     * The first argument names the scene GameObject and the second names a method on it. Both must
     * exist in the Unity scene or the message is dropped.
     */
    public static void androidToUnity(String functionName, String functionParam) {
        UnityPlayer.UnitySendMessage("SdkMgrObj", functionName, functionParam);
    }


    /**
     * 获取手机语言 中文还是什么；
     */
    public static String GetLanguage() {
        try {
            Locale locale = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                locale = unityActivity.getResources().getConfiguration().getLocales().get(0);
            } else {
                locale = unityActivity.getResources().getConfiguration().locale;
            }
            // Any language code ending in "zh" counts as Chinese. If anything throws, for example
            // when there is no activity, the result is "", which getVersionName treats as English.
            if (locale.getLanguage().endsWith("zh")) {
                return "zh";
            }
            return "en";
        } catch (Exception e) {

        }

        return "";
    }


    /**
     * 弹窗 ，显示加载广告情况
     */
    public static void showDialogTitle() {
        AlertDialog.Builder builder = new AlertDialog.Builder(unityActivity);
        builder.setTitle("广告加载成功");
        builder.setMessage("成功");
        builder.setPositiveButton("知道了", null);
        builder.show();
    }

    /**
     * 手机竖屏
     */
    public static void adjustPortrait() {
        // The first check handles a screen that is not in portrait now. The second locks the
        // requested orientation even when the screen is already portrait.
        if (unityActivity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
            unityActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        if (unityActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            unityActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 判断网络是否好用
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager mgr = (ConnectivityManager) unityActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = mgr.getAllNetworks();
            for (Network network : networks) {
                NetworkInfo networkInfo = mgr.getNetworkInfo(network);
                if (networkInfo != null && networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                    return true;
                }
            }
        } else {    //否则 就是传统的判断方法
            if (mgr == null) {
                return false;
            }
            NetworkInfo[] info = mgr.getAllNetworkInfo();
            if (info != null) {
                for (NetworkInfo networkInfo : info) {
                    if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


    /**
     * 分享方法
     */
    public static void share(String filePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("application/octet-stream"); // 此处可发送多种文件

        intent.putExtra(Intent.EXTRA_SUBJECT, "Hello, this is my new photos");
        intent.putExtra(Intent.EXTRA_TEXT, "I like this app, now share with you, https://play.google.com/store/apps/details?id=" + unityActivity.getPackageName());
        File file = new File(filePath);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri contentUri = FileProvider.getUriForFile(unityActivity, "com.example.app.fileprovider", file);
            intent.putExtra(Intent.EXTRA_STREAM, contentUri);
        } else {
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        }

        // This replaces the earlier setType, so the chooser gets image/jpg.
        intent.setType("image/jpg");
        unityActivity.startActivity(Intent.createChooser(intent, "Sending mail"));
    }

    private void shareSub(String filePath) {
        String title = "Complete Action using...";
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, "text");

        // appNames is filled in the same order as activities, so the dialog index "which" selects
        // the matching ResolveInfo.
        List<ResolveInfo> activities = unityActivity.getPackageManager().queryIntentActivities(shareIntent, 0);
        List<String> appNames = new ArrayList<String>();
        for (ResolveInfo info : activities) {
            appNames.add(info.loadLabel(unityActivity.getPackageManager()).toString());
        }

        // 弹框供用户选择指定App
        AlertDialog.Builder builder = new AlertDialog.Builder(unityActivity);
        builder.setTitle(title);
        builder.setItems(appNames.toArray(new CharSequence[appNames.size()]),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ResolveInfo info = activities.get(which);
                        if (!info.activityInfo.packageName.equals("com.facebook.katana")
                                && info.activityInfo.packageName.equals("com.twitter.androID")) {

                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_SEND);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setType("text/plain");
                            intent.putExtra(Intent.EXTRA_TEXT, filePath);
                            Intent chooserIntent = Intent.createChooser(intent, "Share To");
                            try {
                                unityActivity.startActivity(chooserIntent);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }

                        shareIntent.setPackage(info.activityInfo.packageName);
                        unityActivity.startActivity(shareIntent);
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }


    /**
     * 发送邮件
     */
    public static void gotoEmail() {
        try {
            // ACTION_SENDTO is given a mailto URI. If no mail app can handle it, a toast is shown
            // instead of throwing.
            Intent data = new Intent(Intent.ACTION_SENDTO);
            data.setData(Uri.parse("mailto:"));
            data.putExtra(Intent.EXTRA_SUBJECT, "title");
            data.putExtra(Intent.EXTRA_TEXT, "content");
            unityActivity.startActivity(data);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(unityActivity, "It is checked that your mobile phone has no mailbox installed and cannot jump", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 打开微信
     */
    public static void getWechatApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            // Targets one explicit component. If it is not installed, a toast is shown.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            unityActivity.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(unityActivity, "It is checked that your mobile phone is not installed with WeChat and cannot jump", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 跳转隐私政策。
     */
    public static void StartPrivacyPolicy() {
        // The intent starts on the UI thread, so Unity may call this from any thread.
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://policy.example/privacy-policy");
                intent.setData(content_url);
                unityActivity.startActivity(intent);
            }
        });
    }

    /**
     * 跳转使用条款。
     */
    public static void StartTermsUse() {
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("https://policy.example/privacy-policy");
                intent.setData(content_url);
                unityActivity.startActivity(intent);
            }
        });
    }

    /**
     * 评价游戏
     */
    public static void RateGame() {
        unityActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                Uri content_url = Uri.parse("market://details?id=com.example.app");
                intent.setData(content_url);
                if (intent.resolveActivity(unityActivity.getPackageManager()) != null){
                    unityActivity.startActivity(intent);
                } else {
                    //没有Google Play 再用浏览器打开
                    Uri appStoreIntent = Uri.parse("https://play.google.com/store/apps/details?id=com.example.app");
                    Intent webIntent = new Intent(Intent.ACTION_VIEW, appStoreIntent);
                    unityActivity.startActivity(webIntent);

                }
            }
        });
    }

    public static void showOnLoadAds() {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, such as the main thread in onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                SDKAgent.onLoadAds(unityActivity);
                yifansdkCreateSuccess = true;
            }
        }, 1000);
    }

    public static void showBanner() {
        SDKAgent.showBanner(unityActivity, Gravity.BOTTOM);
    }

    public static void hideBanner() {
        SDKAgent.hideBanner(unityActivity);
    }


    public static boolean hasInterstitial(String placement) {
        return SDKAgent.hasInterstitial(placement);
    }

    public static void showInterstitial(String placement) {
        SDKAgent.showInterstitial(placement, 1);
    }

    public static boolean hasVideo() {
        return SDKAgent.hasVideo("main");
    }

    /**
     * Rewarded flow: both states are reset to -1 here, and the callbacks set them to 1. Unity
     * receives "0" through onRewardedCb when the reward is earned and "1" when it is not,
     * including when no video is ready.
     */
    public static void showVideo(String placement) {
        if (hasVideo()) {
            adRewardedState = -1;
            adClosedState = -1;
            SDKAgent.showVideo("main");
        } else {
            androidToUnity("onRewardedCb", "1");
        }
    }

    public static int getAdClosedState() {
        return adClosedState;
    }

    public static int getAdRewardedState() {
        return adRewardedState;
    }

    public static boolean hasIcon() {
        return SDKAgent.hasIcon();
    }

    /**
     * Unity passes x, y, w, h, but the SDK takes w, h, x, y, so the order is swapped here.
     */
    public static void showIcon(int x, int y, int w, int h) {

        SDKAgent.showIcon(unityActivity, w, h, x, y, new IconClickListener() {
            @Override
            public void onIconClick() {
            }
        });
    }

    /**
     * 判断原生是否加载成功
     */
    public static boolean isNativeLoaded() {

        return SDKAgent.hasNative(1, "main");
    }


    /**
     * 展示原生广告
     */
    public static void showNativeAd(int x, int y, int w, int h) {
        // The caller's x is not passed on; -1 goes in its place, while w, h and y follow the same
        // slot order as showIcon.
        SDKAgent.showNative(unityActivity, w, h, -1, y, "main");
    }

    /**
     * 展示原生广告加载
     * 展示在loading界面
     */
    public static void showNativeAdForLoading(){
        DisplayMetrics displayMetrics = unityActivity.getResources().getDisplayMetrics();
        int height = displayMetrics.heightPixels;

        // Example: heightPixels 1920 gives 960, which is used as both the height and the y value,
        // with -1 width and 0 x.
        int halfHeight = (int) (height * 0.5f);

        SDKAgent.showNative(unityActivity, -1, halfHeight, 0, halfHeight, "main");
    }

    /**
     * IAP google play检测地方
     */

    public static boolean checkPlayServices() {
        // Any result other than SUCCESS, including one that only needs an update, counts as
        // unavailable.
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(unityActivity);
        if (result != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    /**
     * Billing runs on the UI thread. Without Play services, Unity receives PurchaseFail with
     * "error".
     */
    public static void purchase(final String skuId) {
        if (checkPlayServices()) {
            unityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MyPurchaseUtil.purchaseInApp(skuId);
                }
            });
        } else {
            try {
                androidToUnity("PurchaseFail", "error");
            } catch (Exception e) {
            }
        }
    }

    public static void queryPurchaseApp() {
    }


    public static void EAS_TrackUser(String lvName, String userId, int level, boolean isNewPlayer, boolean isVip) {
    }

    public static void EAS_TrackEvents(String eventName, String eid, String euid, String nnn) {
    }

    public static void Adjust_TrackEvents(String eventToken, String eventValue) {
        AdjustDataManger.TrackEvent(eventToken,eventValue);
    }
    public static void Adjust_TrackEventToken(String eventToken) {
    }

    public static void Adjust_TrackRevenue(String money, String currency) {
        AdjustDataManger.TrackRevenue(money,currency);
    }

    public static void AdJust_TrackLTVEvent(String eventToken,AdBase adInfo){
        AdjustDataManger.AdJustLTVEvent(eventToken,adInfo);
    }

    /**
     * 获取版本号
     */
    public static String getVersionName() {
        // The zh check relies on GetLanguage, so an unreadable locale gives the English string.
        String version = "Game Version V1.3.5089";
        if (GetLanguage().equals("zh")) {
            version = "游戏版本 V1.3.5089";
        }
        return version;
    }



    /**
     * Instance method. Throws IllegalArgumentException when the application info cannot be read.
     */
    public void setMaxAspect(String value) {

        ApplicationInfo info = null;
        try {
            info = unityActivity.getPackageManager().getApplicationInfo(unityActivity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (info == null) {
            throw new IllegalArgumentException(" get application info = null ");
        }
        info.metaData.putString("android.max_aspect", value);
    }

    /**
     * 是否有刘海屏幕
     */
    public static boolean hasNotch() {
        return NotchScreenHelper.hasNotch();
    }
    /**
     * 获取手机刘海高度
     */

    public static int getNotchHeight() {
        // Uses UnityPlayer.currentActivity, not the activity stored in onCreate.
        return NotchScreenHelper.getNotchHeight(UnityPlayer.currentActivity);
    }

    //dp和px的转换
    public static int dpToPx(Context context,float dp) {
        // Adding 0.5 before the int cast rounds positive values to nearest. Example: 10 dp at
        // density 2.75 is 27.5 + 0.5, which gives 28 px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context context,float px) {
        // Example: 100 px at density 3.0 is 33.33 + 0.5, which gives 33 dp.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }


    public static boolean isRequestWritePro =false;

    /**
     * Asks for storage permission only once per process. The call that makes the request returns
     * false; every later call returns whether the user granted it. True means saving may go ahead
     * without a prompt.
     */
    public static boolean checkCanSaveImg(){
        boolean canSave = false;

        if(!isRequestWritePro){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                isRequestWritePro = true;
                // The result comes back through the activity's permission callback with request
                // code 123.
                ActivityCompat.requestPermissions(UnityPlayer.currentActivity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        123);
                canSave = false;
            }else{
                canSave = true;
            }
        }else {
            canSave = ContextCompat.checkSelfPermission(UnityPlayer.currentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }




        return  canSave;//不用提示  就代表可用保存图片了
    }

    public static AlertDialog mPermissionDialog;

    /**
     * The dialog is built once against the activity current at that time and reused on later
     * calls until that activity is destroyed.
     */
    public static void showPermissionDialog(){
        if(mPermissionDialog == null){
            mPermissionDialog = new  AlertDialog.Builder(UnityPlayer.currentActivity)
                    .setMessage("需要手机相册权限，请在手机设置里面打开权限")
                    .setPositiveButton("设置", new  DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();

                            Uri packageURI = Uri.parse("package:" +  UnityPlayer.currentActivity.getPackageName());
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                            try {
                                unityActivity.startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            cancelPermissionDialog();
                        }
                    }).create();
        }

        mPermissionDialog.show();
    }


    /**
     * Needs mPermissionDialog to be built already. Only that dialog's own buttons call this.
     */
    private static void  cancelPermissionDialog() {
        mPermissionDialog.cancel();
    }

    public static void scanFile(String path) {
        // Broadcasts the saved file so the media store indexes it and galleries can list it.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanIntent.setData(Uri.fromFile(new File(path)));
        UnityPlayer.currentActivity.sendBroadcast(scanIntent);
    }


    public static void OnGameStartCall() {
        unityActivity.HideSplash();
    }

    public static String GetUserPhoneType() {
        return Build.BRAND + " "+Build.MODEL;
    }

    public static int GetABResType(){
            return 2;
    }

    public static int getGameVersion(){
        return 2;
    }
}
