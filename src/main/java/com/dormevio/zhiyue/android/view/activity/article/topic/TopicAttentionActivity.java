/*
 * Hosts the attention topic fragment in a container, reusing the instance the fragment manager
 * restores after a re-creation rather than adding a second one. When a screen opened with request
 * code 200 returns RESULT_OK, the fragment is refreshed. The lifecycle and key overrides only wrap
 * the base behavior in tracing calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.FrameActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.fragment.AttentionTopicFragment;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 我关注的话题: hosts AttentionTopicFragment, and reloads it after the login that it asks for
 * (request code 200).
 */
@NBSInstrumented
public class TopicAttentionActivity extends FrameActivity {

    AttentionTopicFragment attentionFragment;

    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, TopicAttentionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the creation-end call comes after the layout
        // and fragment are set, so it spans the whole creation.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
        // Only a fresh start adds the fragment; on re-creation the manager has already restored
        // it, and adding it again would stack two in the container.
        if (savedInstanceState == null) {
            attentionFragment = new AttentionTopicFragment();
            // commitAllowingStateLoss lets the commit go through even after state has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.aa_container, attentionFragment).commitAllowingStateLoss();
        } else {
            // Looked up by container id so that onActivityResult refreshes the restored instance.
            attentionFragment = (AttentionTopicFragment) getSupportFragmentManager().findFragmentById(R.id.aa_container);
        }
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a result other than RESULT_OK, leaves the list as it is.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            attentionFragment.refresh();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
}
