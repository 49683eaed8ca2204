/*
 * Loads the splash background on a worker thread. It first tries the asset raw/bg_welcome as a
 * GIF; if that throws, it decodes the same asset as a bitmap, and if that gives nothing it falls
 * back to the bundled drawable bg_welcome. The results go into the activity's shared welcomeGif
 * and welcomeBitmap fields. Message 1 to the activity's handler then lets the handler's thread
 * apply them, so both fields are written before the message is sent.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.graphics.Bitmap;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.IOException;
import java.io.InputStream;

import pl.droidsonroids.gif.GifDrawable;

@NBSInstrumented
class BackgroundImageLoader extends Thread {
    final SplashActivityBase activity;

    BackgroundImageLoader(SplashActivityBase activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        super.run();
        InputStream inputStream = null;
        try {
            // A GIF already held in the field is recycled before it is replaced.
            if (activity.welcomeGif != null && !activity.welcomeGif.isRecycled()) {
                activity.welcomeGif.recycle();
            }
            activity.welcomeGif = new GifDrawable(activity.getAssets(), "raw/bg_welcome");
        } catch (Throwable e) {
            // not a gif, fall back to a plain bitmap below
            activity.welcomeGif = null;
        }

        if (activity.welcomeGif == null) {
            if (activity.welcomeBitmap != null && !activity.welcomeBitmap.isRecycled()) {
                activity.welcomeBitmap.recycle();
            }
            Bitmap bitmap = null;
            try {
                inputStream = activity.getAssets().open("raw/bg_welcome");
                bitmap = BitmapUtils.decodeStream(inputStream);
            } catch (Exception e) {
                // decoding failed, the bundled resource is used instead
            } finally {
                if (null != inputStream) {
                    try {
                        inputStream.close();
                    } catch (IOException ex) {
                    }
                }
            }

            // The bitmap is still null here when opening or decoding the asset threw, and then the
            // bundled resource is decoded instead.
            if (bitmap == null) {
                activity.welcomeBitmap = NBSBitmapFactoryInstrumentation.decodeResource(activity.getResources(), R.drawable.bg_welcome);
            } else {
                activity.welcomeBitmap = bitmap;
            }
        }

        activity.handler.sendEmptyMessage(1);
    }
}
