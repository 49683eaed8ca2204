package com.dormevio.zhiyue.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.backend.Backend;
import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.zhiyue.android.view.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The program's start under Robolectric (README): does the host's part of Android and no more.
 * Starts the backend stand-in and points the app's host setting (UserPreferences HOST) at it before
 * the app makes its first request, creates the launcher activity of the manifest's Application,
 * lets the main looper run, follows each activity that the app starts, then prints the texts on
 * screen and saves target/screen.png. Where the app asks the user (the privacy consent on the first
 * start, then the storage permission), it answers yes as a user would, and says so.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        // The backend is started and its host set before the splash is built, so the app's first
        // request already goes to it.
        BackendServer backend = Backend.start();
        // The stand-in starts empty; the first channel gets a few articles, as its editors would post them.
        for (int i = 1; i <= 3; i++) {
            // Each pass adds item i at index i - 1 of channel "101", which holds only while that
            // channel starts empty.
            backend.getData().state(ClipArea.ClipState.class).addItem("101", "a" + i, "本地新闻 " + i);
            // Each item gets the current time as its "time".
            backend.getData().state(ClipArea.ClipState.class).items.get("101").get(i - 1).put("time", System.currentTimeMillis());
        }
        // This must come before the splash is built, or the first requests go to the old host.
        ZhiyueApplication.getInstance().getUserPreferences().setHost(backend.getHost());
        System.out.println("backend: " + backend.getHost());
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The consent dialog appears during setup; answering it before the loop lets the splash go
        // on. Without a dialog nothing is done.
        answerConsent();
        // the app's clock runs 5 times as fast as the real one, so that its time-outs keep their
        // proportion to the work of the background threads and the backend
        for (int i = 0; i < 400; i++) {
            // 400 rounds of 10 ms real sleep and 50 ms of looper time: about 4 s of real time and
            // 20 s on the app's clock.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // This takes at most one start per round, and only from the current activity.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                System.out.println("started: " + next.getComponent());
                // The started component must be an Activity; asSubclass throws otherwise.
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(type, next).setup().get();
            }
        }
        // This runs what is already due without moving the clock on.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("screen: " + activity.getClass().getName());
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        save(root, new File("target/screen.png"));
        backend.stop();
    }

    /**
     * Presses the consent dialog's agree button, and grants the storage permission that follows.
     */
    private static void answerConsent() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Without a showing dialog, no permission is granted and nothing is pressed.
        if (dialog == null || !dialog.isShowing()) {
            return;
        }
        System.out.println("consent dialog: " + ((TextView) dialog.findViewById(R.id.dialog_message)).getText());
        System.out.println("granting the storage permission, as the user would");
        // The permission is granted before the button is pressed, so the request that follows the
        // consent finds it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        System.out.println("pressing the consent button: " + ((TextView) dialog.findViewById(R.id.dialog_ok)).getText());
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }

    private static void save(View root, File file) throws Exception {
        // createBitmap rejects a width or height of 0, so an unlaid-out window still gives a 1x1
        // image.
        int width = Math.max(root.getWidth(), 1);
        int height = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Transparent areas come out white in the PNG.
        bitmap.eraseColor(Color.WHITE);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved: " + file.getPath() + " (" + width + "x" + height + ")");
    }
}
