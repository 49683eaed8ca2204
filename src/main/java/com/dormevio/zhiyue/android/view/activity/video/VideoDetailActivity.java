/*
 * Plays a single video full screen. start puts the URL in the intent, onActivityCreate builds a
 * player for it and makes the player the whole content view, and onDestroy releases it.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

import cn.jzvd.JZVideoPlayerStandard;

/**
 * One video on its own screen, in its plainest form: it plays the "url" of its intent; a voice
 * clip pauses it (pauseVideo) and may let it play on (playVideo).
 */
public class VideoDetailActivity extends ZhiyueSlideActivity {

    JZVideoPlayerStandard player;
    boolean videoPlaying;

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, VideoDetailActivity.class).putExtra("url", url));
    }

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        player = new JZVideoPlayerStandard(this);
        // A missing url extra is passed to the player as null.
        player.setUp(getIntent().getStringExtra("url"), 0);
        setContentView(player);
    }

    @Override
    protected void onDestroy() {
        // Released on every destroy, including one from a configuration change, since each create
        // builds a new player.
        player.release();
        super.onDestroy();
    }

    void pauseVideo() {
        if (player.currentState == JZVideoPlayerStandard.STATE_PLAYING) {
            player.play();
        }
    }

    void playVideo() {
        if (player.currentState != JZVideoPlayerStandard.STATE_PLAYING) {
            player.play();
        }
        // Set even when the player was already playing.
        videoPlaying = true;
    }
}
