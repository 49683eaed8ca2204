/*
 * Shows a looping preview of the path passed in by startForTrim. When done is tapped it returns
 * that same path unchanged, with trimed set to true. onResume starts the view and onPause pauses
 * it, so the video plays only while the screen is in front.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.pili.pldroid.player.widget.PLVideoView;

/**
 * The screen that trims a picked video, in its plainest form: it plays the video and, confirmed,
 * returns its path under "path" with "trimed" set.
 */
public class VideoEditActivity extends ZhiyueActivity {

    String videoPath;
    PLVideoView videoView;

    public static void startForTrim(Activity activity, String videoPath, int requestCode) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra("path", videoPath);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        // Read under the same "path" key that startForTrim writes; a launch without that extra
        // gives null here.
        videoPath = getIntent().getStringExtra("path");
        videoView = (PLVideoView) findViewById(R.id.video_edit_player);
        videoView.setVideoPath(videoPath);
        videoView.setLooping(true);
        findViewById(R.id.video_edit_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result carries the input path as is. Backing out instead leaves Android's
                // default canceled result, so trimed marks only a confirmed edit.
                setResult(RESULT_OK, new Intent().putExtra("path", videoPath).putExtra("trimed", true));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }
}
