package com.dormevio.zhiyue.android.location;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.amap.api.location.AMapLocationClient;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * What the location tests share: the device's location setting and permission, a screen to start
 * from, and the wait for the answers that okhttplib posts back.
 */
final class LocationRig {

    /** Beijing's Chaoyang district, Shanghai's Huangpu and a point in the East China Sea. */
    static final double[] CHAOYANG = {39.9215, 116.4435};
    /**
     * Each point is {latitude, longitude}, the order in which device() passes them on.
     */
    static final double[] HUANGPU = {31.2317, 121.4846};
    static final double[] SEA = {30.0, 125.0};

    private LocationRig() {
    }

    static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static void device(double[] point, String city) {
        AMapLocationClient.setDeviceLocation(point[0], point[1], city);
    }

    static void noDeviceLocation() {
        // Nulls clear the fake location, so the next fix fails.
        AMapLocationClient.setDeviceLocation(null, null, null);
    }

    static Activity screen() {
        // A bare screen for the helpers and starters that need an activity.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        // Runs what the screen posted while starting.
        idle();
        return activity;
    }

    static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the answers on their way arrive, where nothing on the screen tells that they did. */
    static void settle() {
        try {
            // A fixed wait, so an answer slower than 300 ms can still be missed.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Runs the main looper until the condition holds (5 s at most). */
    static void await(BooleanSupplier done) {
        // Answers are posted to the main looper, so it is run before each check. Polls every 20 ms
        // and gives up after 5 s.
        long end = System.currentTimeMillis() + 5000;
        idle();
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle();
        }
    }
}
