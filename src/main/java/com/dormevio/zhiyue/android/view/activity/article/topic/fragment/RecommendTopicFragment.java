/*
 * Fragment showing recommended topics in a load-more list. onCreateView caches the activity, the
 * frame activity when the host is one, the app model and the clip_id argument. It then inflates
 * the shared attention layout with the recommend title and builds a RecommendTopicAdapter with its
 * binder and load listener. loadData runs a RecommendQueryTask whose result goes to a
 * RecommendResultCallback. These helper classes get this fragment passed in and can use its
 * package-visible fields. The lifecycle overrides only surround the super calls with fragment
 * session tracing calls.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 话题推荐
 */
@NBSInstrumented
public class RecommendTopicFragment extends Fragment {

    Activity activity;
    /**
     * Null when the host activity is not a FrameActivityBase.
     */
    FrameActivityBase frameActivity;
    ZhiyueModel zhiyueModel;
    /**
     * Read from the "clip_id" argument in onCreateView.
     */
    String clipId;
    LoadMoreListView listView;
    //服务器端获取的最大offset
    int offset;
    int size = 20;//每次拉取话题的个数
    /**
     * Null until onCreateView has run.
     */
    FeedListAdapter<TopicListBean> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.RecommendTopicFragment", container);
        // The host activity is cached here, so fields that depend on it are set only once the view
        // is created.
        activity = getActivity();
        if (activity instanceof FrameActivityBase) {
            frameActivity = (FrameActivityBase) activity;
        }
        zhiyueModel = ZhiyueApplication.getInstance().getModel();
        // Reuses the attention fragment layout and item layout, changing only the header title.
        View view = inflater.inflate(R.layout.fragment_attention, null);
        listView = (LoadMoreListView) view.findViewById(R.id.lmlv_fa);
        ((TextView) view.findViewById(R.id.header_title)).setText(R.string.topic_title_recommend);
        // getArguments() must not be null here; a missing "clip_id" key leaves clipId null.
        clipId = getArguments().getString("clip_id");

        // Pull gestures are turned off; a refresh can only be set from code.
        listView.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);

        // Passes null as the empty view and wires a row binder and a load listener that both hold
        // this fragment.
        adapter = new RecommendTopicAdapter(this, getActivity(),
                R.layout.item_fragment_attention, listView,
                null, new RecommendItemBinder(this),new RecommendLoadCallback(this));

        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.RecommendTopicFragment");
        return view;
    }

    /**
     * Row holder for this list; unlike the attention and ranking holders it has no title layout or
     * icon field.
     */
    class TopicItemHolder extends ListAdapter.FeedItemHolder{
        public RoundImageView avatar;
        public TextView desc;
        public TextView joinCount;
        public TextView dynamicCount;
        public TextView title;
    }

    /**
     * Creates a new query task and a new result callback on every call.
     */
    final void loadData() {
        new RecommendQueryTask(this).setCallback(new RecommendResultCallback(this)).execute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole create phase lies inside it.
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    @Override
    public void onPause() {
        // Passes whether the fragment is still visible when it pauses.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.RecommendTopicFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.RecommendTopicFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.RecommendTopicFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.RecommendTopicFragment");
    }

}
