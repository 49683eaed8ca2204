package com.dormevio.zhiyue.android.launch;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.SplashActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The launch as a test drives it: the splash of an intent, the user's answers to its dialogs, and
 * the wait for what the background threads (the image loader, okhttp) post back.
 */
final class SplashRun {

    private SplashRun() {
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent builds the activity with its default intent.
        ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        T activity = controller.setup().get();
        // Backend calls made while the activity was created are answered before it is returned.
        TestBackend.finish();
        return activity;
    }

    static SplashActivity start() {
        return start(SplashActivity.class, null);
    }

    static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void press(Dialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        // What the button started on the backend is finished before the test goes on.
        TestBackend.finish();
    }

    /**
     * The first start with the storage permission: the consent is given.
     */
    static SplashActivity startAndConsent() {
        grantStorage();
        SplashActivity splash = start();
        press(dialog(), R.id.dialog_ok);
        return splash;
    }

    /**
     * An install that has had its first start: the consent is given, the startup data is stored;
     * the main screen that the first start opened is taken off the list of started activities.
     */
    static void firstStartDone() {
        // The main screen's intent is taken off the queue, so later nextStarted calls return only
        // what the test's own launch starts.
        nextStarted(startAndConsent());
    }

    /**
     * Runs the main looper until the condition holds (5 s at most).
     */
    static boolean waitFor(BooleanSupplier condition) {
        // 500 rounds of 10 ms come to about 5 s. The sleep gives background threads time to post
        // back.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // One more idle and check, so a condition met during the last sleep is still seen.
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    static Intent nextStarted(Activity activity) {
        // Removes the intent from the queue; null when nothing more was started.
        return shadowOf(activity).getNextStartedActivity();
    }
}
