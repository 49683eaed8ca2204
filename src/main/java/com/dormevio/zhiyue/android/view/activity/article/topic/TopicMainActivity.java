/*
 * Shows a topic feed for one clip, with the feed handled by TopicListController, while this
 * activity owns only the reply input, keyboard handling and status bar. launch packs the clip id,
 * name and sort into extras, which onCreate reads back and hands to the controller before calling
 * init. onResume refreshes the controller, and onPause and onDestroy pass through to it. Activity
 * results that are not for the reply input go to the controller.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.MarkerAnnotation;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmoticonGridFragment;
import com.dormevio.zhiyue.android.utils.emoticon.input.EmotionInputFragment;
import com.dormevio.zhiyue.android.utils.emoticon.meta.Emoticon;
import com.dormevio.zhiyue.android.utils.emoticon.meta.EmoticonTextEdit;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.widget.CuttInputView;
import com.dormevio.zhiyue.android.view.widget.ReplyInputView;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

@MarkerAnnotation(2)
@NBSInstrumented
public class TopicMainActivity extends FrameActivityBase implements EmoticonGridFragment.EmoticonSelectListener, EmotionInputFragment.EmotionInputListener, EmoticonTextEdit.EmoticonEditListener, ReplyInputView.InputListener {

    /**
     * Extra keys shared by launch and onCreate. The name is read only once, to set the
     * controller's title.
     */
    private static String tag = "CLIP_ID";
    private String clipId;
    private static String clipNameExtra = "CLIP_NAME";
    private static String clipSortExtra = "CLIP_SORT";
    private String sort;

    /**
     * Set in onCreate. The lifecycle methods check it for null before forwarding.
     */
    TopicListController topicPresenter;

    public static void launch(Context context, String id, String name, String sort) {
        Intent intent = new Intent(context, TopicMainActivity.class);
        intent.putExtra(tag, id);
        intent.putExtra(clipNameExtra, name);
        intent.putExtra(clipSortExtra, sort);
        context.startActivity(intent);
    }

    public ReplyInputView inputController;
    int keyboardHeight;
    int defaultHeightCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_main);
        super.initSlidingMenu();
        slidingMenu.setTouchModeAbove(0);
        clipId = getIntent().getStringExtra(tag);
        sort = getIntent().getStringExtra(clipSortExtra);
        View headBackView = findViewById(R.id.btn_header_left);
        headBackView.setVisibility(View.VISIBLE);
        // The back button is made visible here and handled by BackClickListener.
        headBackView.setOnClickListener(new BackClickListener(this));
        inputController = new ReplyInputView(this, (CuttInputView) findViewById(R.id.footer), this, false);
        inputController.setInputListener(this);
        // The controller gets the main layout and true, then the clip id, sort and title, and only
        // after that init with the saved state and null.
        topicPresenter = new TopicListController(this, findViewById(R.id.ll_atm_main), true);
        topicPresenter.setClipId(clipId);
        topicPresenter.setSort(sort);
        topicPresenter.setTitle(getIntent().getStringExtra(clipNameExtra));
        topicPresenter.init(savedInstanceState, null);
        NBSAppInstrumentation.activityCreateEndIns();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 501 and 502 go to the reply input. Every other code, including unknown ones, goes
        // to the controller.
        if (requestCode == 501 || requestCode == 502) {
            inputController.onActivityResult(requestCode, resultCode, data);
        } else {
            topicPresenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected Context getActivityContext() {
        // Returns the base class's context unchanged.
        return super.getActivityContext();
    }

    //点击表情回调
    @Override
    public void onEmoticonSelected(Emoticon emoticon) {
        inputController.insertEmoticon(emoticon);
    }

    //点击删除表情回调
    @Override
    public void onEmoticonBackspaceClicked(View v) {
        inputController.backspace();
    }

    public ReplyInputView getReplyInputView() {
        return inputController;
    }

    public void updateKeyboardHeight(int keyboardHeightFlag) {
        // Same rule as in TopicListActivity: the first two calls use a fixed bar height of 96,
        // later calls use the measured one. For example, a flag of 400 gives 496 at first.
        int height = getReplyInputView().getInputBar().getHeight();
        if (defaultHeightCount < 2) {
            height = 96;
            defaultHeightCount++;
        }
        keyboardHeight = height + keyboardHeightFlag;
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        // Runs after onCreate too, so the controller refreshes on first display and again on every
        // return to this screen.
        if (topicPresenter != null)
            topicPresenter.refresh(null, true);
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (topicPresenter != null)
            topicPresenter.onPause();
    }

    @Override
    protected void onDestroy() {
        if (topicPresenter != null)
            topicPresenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onBack() {
        // Only hides the input. There is no publish bar here to restore.
        inputController.hideInput();
    }

    @Override
    public void onKeyboardVisibilityChanged(boolean show, int heightProportion, int keyLayoutHeight) {
        // Autoplay is switched off in the controller while the keyboard shows. The list scrolls by
        // bar height + (keyboardHeight - keyLayoutHeight) + 100 only when the stored height is
        // larger; for example, 120 + 50 + 100 = 270 px.
        if (show) {
            topicPresenter.setAutoPlay(false);//显示软键盘禁止自动播放
            if (keyboardHeight > keyLayoutHeight) {
                int height = getReplyInputView().getInputBar().getHeight();
                final int heightDiff = height + (keyboardHeight - keyLayoutHeight) + 100;
                topicPresenter.getFeedListView().getRefreshableView().smoothScrollBy(heightDiff, 100);
            }

            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, R.id.footer);
            inputController.getRootView().setLayoutParams(params2);
        } else {
            inputController.restoreLayout();
            topicPresenter.setAutoPlay(true);//隐藏软键盘打开自动播放
        }
    }

    @Override
    public void setupStatusBar() {
        // On devices without dark status-bar font support no ImmersionBar is set up, so
        // immersionBar is left untouched.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            immersionBar = ImmersionBar.with(this);
            immersionBar.statusBarColor(R.color.bg_white)
                    .statusBarDarkFont(true)    //状态栏字体是深色，不写默认为亮色
                    .keyboardMode(0)
                    .init();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
