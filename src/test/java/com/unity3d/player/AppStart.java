/*
 * Drives the launched app step by step from the command line. Each semicolon-separated entry in
 * the calls property is either a user action or a bridge call, and call resolves the latter by
 * reflection. After each step the main looper is idled and the step's effects are printed: started
 * activities, new broadcasts, a new dialog or toast, and the splash and finishing state. The last
 * dialog, the last toast and the broadcast count carry over between steps, so each is printed only
 * when it changes.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.List;

/**
 * The start command (see README): launches SplashActivity as a phone does, then makes the calls
 * given in -Dcalls="name arg ...; ..." on YFSdkManger as Unity does. The words back, yes, no and
 * allow play the user: the back key, a dialog's two buttons and granting the permissions asked
 * last. -Dqualifiers sets the device, as "zh".
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends Robolectric's log output to the console, so SDK logs appear between the printed
        // steps.
        ShadowLog.stream = System.out;
        // An empty value keeps the default device configuration.
        RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", ""));
        // As on a phone: an intent that no app takes fails; a permission controller and a browser are there.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Gives permission requests an activity to resolve to; without it, a request would fail
        // under checkActivities.
        StartedApp.install("org.robolectric.permissioncontroller", "android.content.pm.action.REQUEST_PERMISSIONS", null);
        StartedApp.install("com.android.browser", Intent.ACTION_VIEW, "https");
        ActivityController<SplashActivity> controller = StartedApp.launch();
        SplashActivity activity = controller.get();
        System.out.println("started; the game's files folder: " + activity.getFilesDir());
        Dialog dialog = null;
        String toast = null;
        int broadcasts = 0;
        // With no calls property the split yields one empty entry. Its first word is empty, so it
        // performs nothing but still prints the state once.
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split("\\s+");
            System.out.println("> " + call.trim());
            if (words[0].equals("back")) {
                activity.onBackPressed();
            } else if (words[0].equals("yes") || words[0].equals("no")) {
                StartedApp.answerLatestDialog(words[0].equals("yes") ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
            } else if (words[0].equals("allow")) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                        shadowOf(activity).getLastRequestedPermission().requestedPermissions);
            } else if (!words[0].isEmpty()) {
                // Errors are printed rather than thrown, so one bad call does not stop the later
                // steps. The cause is shown because reflection wraps the method's own exception.
                try {
                    System.out.println("= " + call(activity, words));
                } catch (Exception e) {
                    System.out.println("threw " + (e.getCause() == null ? e : e.getCause()));
                }
            }
            // Runs posted work, such as the splash removal, so its effects are seen in this same
            // step.
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
                // A chooser carries the real intent in EXTRA_INTENT, and that intent's extras are
                // the ones printed.
                Intent inner = intent.getParcelableExtra(Intent.EXTRA_INTENT);
                System.out.println("started: " + intent + " " + (inner == null ? "" : inner + " ")
                        + (inner == null ? intent : inner).getExtras() + " " + intent.getData());
            }
            List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
            // broadcasts persists across steps, so only the broadcasts sent during this step are
            // printed.
            for (; broadcasts < sent.size(); broadcasts++) {
                System.out.println("broadcast: " + sent.get(broadcasts) + " " + sent.get(broadcasts).getData());
            }
            if (ShadowDialog.getLatestDialog() != dialog) {
                dialog = ShadowDialog.getLatestDialog();
                System.out.println("dialog: " + shadowOf((AlertDialog) dialog).getMessage());
            }
            // Compares references rather than text, so only a toast whose text object differs from
            // the one printed last is reported.
            if (ShadowToast.getTextOfLatestToast() != toast) {
                toast = ShadowToast.getTextOfLatestToast();
                System.out.println("toast: " + toast);
            }
            System.out.println("splash shown: " + (activity.mUnityPlayer.getChildCount() == 1)
                    + ", finishing: " + activity.isFinishing());
            // After "yes" on the back dialog finishes the activity, the rest of the lifecycle is
            // run so that onDestroy is reached.
            if (activity.isFinishing() && !activity.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Gives work on other threads, such as Adjust's, time to log before the run ends.
        Thread.sleep(1000);
    }

    /** Statics as Unity calls them, a new YFSdkManger otherwise; the activity where a Context is asked. */
    private static Object call(SplashActivity activity, String[] words) throws Exception {
        // The first method whose name and count match is used; overloads with equal counts are
        // picked in getMethods order.
        for (Method method : YFSdkManger.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(words[0])
                    || Arrays.stream(types).filter(t -> t != Context.class).count() != words.length - 1) {
                continue;
            }
            Object[] args = new Object[types.length];
            for (int i = 0, given = 1; i < types.length; i++) {
                String word = types[i] == Context.class ? null : words[given++];
                // A malformed number throws NumberFormatException here, which start prints. Types
                // other than int, float and boolean get the raw word.
                args[i] = word == null ? activity : types[i] == int.class ? Integer.valueOf(word)
                        : types[i] == float.class ? Float.valueOf(word) : types[i] == boolean.class ? Boolean.valueOf(word) : word;
            }
            // Instance methods get a fresh YFSdkManger, so nothing stored on an instance carries
            // over between calls.
            return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : new YFSdkManger(), args);
        }
        throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
    }
}
