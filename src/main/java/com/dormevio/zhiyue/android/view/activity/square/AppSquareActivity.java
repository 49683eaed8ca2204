package com.dormevio.zhiyue.android.view.activity.square;

import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;

/**
 * The main screen of a square: an app of many city apps (app type 4).
 */
public class AppSquareActivity extends MainFrameActivity {
}
