package com.dormevio.zhiyue.android.view.activity.video;

import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

/**
 * The base of the video screens with a comment panel (their owner fills it in); the comment input
 * tells it apart.
 */
public class VideoCommentActivity extends ZhiyueSlideActivity {
}
