package com.dormevio.zhiyue.android.view.navigation;

import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;

/**
 * The main screen of an app whose channels are a menu (a split list under a headline; MainIntents, menu type).
 */
public class SplitMenuWithHeadLineActivity extends MainFrameActivity {
}
