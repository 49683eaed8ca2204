package com.dormevio.zhiyue.android.view.activity;

/**
 * The launcher activity.
 */
public class SplashActivity extends SplashActivityBase {
}
