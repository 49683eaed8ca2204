package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.params.ApiConfig;

/**
 * The app's own splash ad: the downloaded splash image for its time (the splash setting, in
 * seconds), with a skip button; tapping the image opens the ad's link (AdLinkQueryTask).
 */
public class SplashAdActivity extends ZhiyueActivity {

    Handler timeoutHandler;
    Runnable runnable;

    /**
     * Opens the ad for the splash image; the caller gets requestCode back when it closes. title,
     * from and data travel with it.
     */
    public static void launch(Activity activity, String splash, String link, String title, String from,
                              int requestCode, Uri data) {
        Intent intent = new Intent(activity, SplashAdActivity.class);
        intent.putExtra("splash", splash);
        intent.putExtra("link", link);
        intent.putExtra("title", title);
        intent.putExtra("from", from);
        intent.setData(data);
        // The caller gets requestCode back when this closes, whether by skip, timeout or link.
        activity.startActivityForResult(intent, requestCode);
        // Must come right after starting the activity to replace the default transition with the
        // fade.
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_splash_ad);
        ZhiyueApplication application = (ZhiyueApplication) getApplication();
        ImageView image = (ImageView) findViewById(R.id.splash_ad_img);
        Glide.with(this).load(ApiConfig.getImageUrl(getIntent().getStringExtra("splash"))).into(image);
        findViewById(R.id.splash_ad_skip).setOnClickListener(new SkipAdClickListener(this));
        new AdLinkQueryTask(this, application).setCallback(new AdLinkLoadCallback(this)).execute();
        timeoutHandler = new Handler();
        runnable = new AdTimeout(this);
        // The stored time is in seconds and is at least 1 s: a setting of 0 waits 1000 ms, a
        // setting of 5 waits 5000 ms.
        timeoutHandler.postDelayed(runnable, Math.max(application.getAppSettings().getSplashTimeStore(), 1) * 1000L);
    }

    static class AdTimeout implements Runnable {
        final SplashAdActivity activity;

        AdTimeout(SplashAdActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Finishing returns to the caller with its requestCode, where the splash goes on to
            // the main screen.
            activity.finish();
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }
}
