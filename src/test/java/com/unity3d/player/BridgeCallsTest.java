/*
 * Checks the bridge's device facts, language, links, sharing and storage permission calls on the
 * launched activity. Results are read back from Robolectric shadows: started intents, broadcasts,
 * dialogs, toasts and permission requests. Without a qualifier the device is English; Config
 * qualifiers switch a test to a Chinese locale or to xhdpi density.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class BridgeCallsTest extends StartedApp {

    @Test
    public void languageIsEnglishUntilTheActivityIsGone() {
        assertEquals("en", YFSdkManger.GetLanguage());
        assertEquals("Game Version V1.3.5089", YFSdkManger.getVersionName());
        controller.pause().stop().destroy();
        // Once the activity is destroyed, the language is expected to be empty.
        assertEquals("", YFSdkManger.GetLanguage());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void languageIsChineseOnAChineseDevice() {
        assertEquals("zh", YFSdkManger.GetLanguage());
        // The version label follows the locale.
        assertEquals("游戏版本 V1.3.5089", YFSdkManger.getVersionName());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void deviceFacts() {
        assertEquals(Build.BRAND + " " + Build.MODEL, YFSdkManger.GetUserPhoneType());
        assertEquals(2, YFSdkManger.GetABResType());
        assertEquals(2, YFSdkManger.getGameVersion());
        // At xhdpi the density is 2.0. So 10.3 × 2 = 20.6 must give 21, and 101 / 2 = 50.5 must
        // give 51, which means both results are rounded, not truncated.
        assertEquals(21, YFSdkManger.dpToPx(activity, 10.3f));
        assertEquals(51, YFSdkManger.pxToDp(activity, 101));
    }

    @Test
    public void screenIsLockedToPortraitAndTakesAnAspect() {
        YFSdkManger.adjustPortrait();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // Needs the application's meta-data from the manifest; the value goes into the copy of the
        // application info that the package manager hands out.
        new YFSdkManger().setMaxAspect("2.1");
    }

    @Test
    public void networkIsAvailableOnlyWhenConnected() {
        assertTrue(new YFSdkManger().isNetworkAvailable());
        // With every network cleared, the same call must report no network.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).clearAllNetworks();
        assertFalse(new YFSdkManger().isNetworkAvailable());
    }

    @Test
    public void shareSendsThePictureThroughTheFileProvider() {
        YFSdkManger.share(new File(activity.getFilesDir(), "shot.jpg").getPath());
        // Sharing starts a chooser, and the send intent travels inside it as EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/jpg", send.getType());
        // A file in the app's files folder is expected under the provider's files path.
        assertEquals(Uri.parse("content://com.example.app.fileprovider/files/shot.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void outsideLinksStartTheirIntents() {
        YFSdkManger.gotoEmail();
        assertEquals("mailto:", nextStarted().getDataString());
        YFSdkManger.getWechatApi();
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
        YFSdkManger.StartPrivacyPolicy();
        assertEquals("https://policy.example/privacy-policy", nextStarted().getDataString());
        YFSdkManger.StartTermsUse();
        // The terms page is expected to open the same address as the privacy page.
        assertEquals("https://policy.example/privacy-policy", nextStarted().getDataString());
    }

    @Test
    public void rateGameOpensTheMarketAppElseTheWebPage() {
        YFSdkManger.RateGame();
        // With no app taking the market scheme, the web page is opened. Once such an app is
        // installed, the market link is used instead.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.app", nextStarted().getDataString());
        install("com.android.vending", Intent.ACTION_VIEW, "market");
        YFSdkManger.RateGame();
        assertEquals("market://details?id=com.example.app", nextStarted().getDataString());
    }

    @Test
    public void missingAppsGetAToast() {
        // With checkActivities on, an intent that no app takes cannot start, and each such call is
        // expected to show a toast.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        YFSdkManger.gotoEmail();
        YFSdkManger.getWechatApi();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void savingPicturesAsksForStorageOnce() {
        // The flag is static and can be left set by an earlier test, so it is reset here.
        YFSdkManger.isRequestWritePro = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(YFSdkManger.checkCanSaveImg());
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertFalse(YFSdkManger.checkCanSaveImg());
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        // The first denial also starts an activity, which is discarded here. The second denial
        // must neither request nor start anything.
        shadowOf(activity).getNextStartedActivity();
        assertFalse(YFSdkManger.checkCanSaveImg());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(YFSdkManger.checkCanSaveImg());
    }

    @Test
    public void permissionDialogLeadsToSettingsAndScanIsBroadcast() {
        // Cleared so that a fresh dialog is built, not one left by an earlier test.
        YFSdkManger.mPermissionDialog = null;
        YFSdkManger.showPermissionDialog();
        answerLatestDialog(DialogInterface.BUTTON_POSITIVE);
        Intent settings = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.example.app", settings.getDataString());
        YFSdkManger.showPermissionDialog();
        answerLatestDialog(DialogInterface.BUTTON_NEGATIVE);
        // The negative button must dismiss the dialog kept in the static field.
        assertFalse(YFSdkManger.mPermissionDialog.isShowing());
        YFSdkManger.scanFile("/sdcard/shot.jpg");
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The plain path is expected to become a file URI.
        assertEquals("file:///sdcard/shot.jpg", scan.getDataString());
    }

    @Test
    public void debugDialogShows() {
        YFSdkManger.showDialogTitle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("成功", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }
}
