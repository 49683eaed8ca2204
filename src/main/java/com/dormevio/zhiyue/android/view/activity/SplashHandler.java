/*
 * Message handler for the splash activity. Message 1 applies the background loaded by
 * BackgroundImageLoader, message 2 ends the splash after the finish listener fires, and message 3
 * continues the launch. Other codes are ignored.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.ActionDispatcher;

class SplashHandler extends Handler {
    final SplashActivityBase activity;

    SplashHandler(SplashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // gif background first, then the decoded bitmap, then the bundled resource
                ImageView imageView = (ImageView) activity.findViewById(R.id.bg);
                if (activity.welcomeGif != null) {
                    // The GIF is set as the view background, not as its image, so the scale type
                    // set below does not affect it.
                    imageView.setBackground(activity.welcomeGif);
                } else if (activity.welcomeBitmap != null) {
                    imageView.setImageDrawable(new BitmapDrawable(activity.welcomeBitmap));
                } else {
                    imageView.setImageResource(R.drawable.bg_welcome);
                }
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                break;
            case 2:
                // The listener is removed before onSplashEnd so that a later end action cannot
                // trigger this path again.
                ActionDispatcher.getInstance().removeListener(activity.splashEndListener);
                activity.onSplashEnd();
                break;

            case 3:
                activity.continueLaunch();
                break;
        }
    }
}
