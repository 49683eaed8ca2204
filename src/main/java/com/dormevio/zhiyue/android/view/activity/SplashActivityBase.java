package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

/**
 * The splash screen's common part: what the launcher shows first.
 */
public class SplashActivityBase extends Activity {
}
