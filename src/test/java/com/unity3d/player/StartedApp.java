/*
 * Provides the shared start-up for the bridge tests. Before each test, launch starts
 * SplashActivity, and the controller and activity are kept for subclasses. The logs are then
 * cleared, so only the test's own messages are compared. The static helpers, which install apps,
 * answer dialogs and read or await logs, are also used by AppStart.
 */
package com.unity3d.player;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts the app as a phone does and runs past the bridge's 1 s ad-load timer. */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedApp {
    /**
     * Tests use this to drive the lifecycle further, for example pause, stop and destroy.
     */
    ActivityController<SplashActivity> controller;
    SplashActivity activity;

    @Before
    public void start() {
        controller = launch();
        activity = controller.get();
        // Cleared after launch, so start-up logs never appear in logs().
        ShadowLog.clear();
    }

    /** Grants the install-time permissions, as the installer does, starts the launcher and waits 1 s. */
    static ActivityController<SplashActivity> launch() {
        // Granted before the activity starts, since start-up code may check these permissions.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE);
        // setup takes the activity through create, start, resume and visible.
        ActivityController<SplashActivity> started = Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper clock by one second, so tasks delayed up to one second run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return started;
    }

    /** Installs an app whose activity takes the action (and the scheme). */
    static void install(String app, String action, String scheme) {
        ComponentName component = new ComponentName(app, app + ".Main");
        IntentFilter filter = new IntentFilter(action);
        // The DEFAULT category is needed for an implicit startActivity to resolve to this
        // activity.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme != null) {
            filter.addDataScheme(scheme);
        }
        // The activity is added only once, but the filter is added on every call.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** Presses a button of the dialog shown last. */
    static void answerLatestDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Click handlers may post work, so the looper runs before the caller checks the effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Adjust works on its own thread. */
    static void awaitLog(String tag, String text) throws InterruptedException {
        // Gives up after 100 polls of 50 ms, about 5 seconds.
        for (int i = 0; i < 100; i++) {
            for (String message : logs(tag)) {
                if (message.contains(text)) {
                    return;
                }
            }
            Thread.sleep(50);
        }
        fail(tag + " never logged " + text);
    }
}
