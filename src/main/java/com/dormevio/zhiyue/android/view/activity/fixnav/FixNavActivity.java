package com.dormevio.zhiyue.android.view.activity.fixnav;

import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;

/**
 * The main screen with its fixed tabs (its owner fills it in).
 */
public class FixNavActivity extends MainFrameActivity {
}
