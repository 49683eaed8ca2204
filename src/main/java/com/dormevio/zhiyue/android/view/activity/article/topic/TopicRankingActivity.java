/*
 * Hosts RankingTopicFragment for one clip, whose id arrives under the "clip_id" extra written by
 * start. The activity only sets the layout and status bar and reports lifecycle events to the
 * monitoring agent; the ranking content lives in the fragment.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.fragment.RankingTopicFragment;
import com.gyf.barlibrary.ImmersionBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 话题排行榜
 */
@NBSInstrumented
public class TopicRankingActivity extends FrameActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        // A missing extra yields null, which is passed to the fragment as is.
        String clipId = getIntent().getStringExtra("clip_id");
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores the existing fragment, so adding it again would stack a second copy.
        // commitAllowingStateLoss commits even if the state has already been saved.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.aa_container, RankingTopicFragment.newInstance(clipId)).commitAllowingStateLoss();
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * The clipId argument, null or not, is stored under the same "clip_id" key that onCreate
     * reads.
     */
    public static void start(Context context, String clipId) {
        Intent intent = new Intent(context, TopicRankingActivity.class);
        intent.putExtra("clip_id", clipId);
        context.startActivity(intent);
    }

    @Override
    public void setupStatusBar() {
        immersionBar = ImmersionBar.with(this);
        // fitsSystemWindows keeps the content below the status bar, which is colored with the
        // district header color.
        immersionBar.fitsSystemWindows(true)
                .statusBarColor(R.color.iOS7_d__district)
                .init();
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
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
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
