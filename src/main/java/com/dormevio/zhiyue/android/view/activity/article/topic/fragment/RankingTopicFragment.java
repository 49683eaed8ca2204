package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.FrameActivityBase;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.TopicListBean;
import com.dormevio.zhiyue.android.view.commen.FeedListAdapter;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 话题排行榜: the clip's topics, the most joined first, page by page; its head opens the topics
 * that the user follows, with their count.
 */
@NBSInstrumented
public class RankingTopicFragment extends Fragment {

    Activity activity;
    /**
     * Set only when the host is a FrameActivityBase; its error view is the list's "load failed"
     * footer.
     */
    FrameActivityBase frameActivity;
    String clipId;
    LoadMoreListView listView;
    TextView followedTitle;
    /** The next page's offset from the server; -1 when there is none. */
    int offset;
    int size = 20;
    FeedListAdapter<TopicListBean> adapter;

    /**
     * The clip id goes in the arguments, so a fragment that the system recreates still has it.
     */
    public static RankingTopicFragment newInstance(String clipId) {
        RankingTopicFragment fragment = new RankingTopicFragment();
        Bundle arguments = new Bundle();
        arguments.putString("clip_id", clipId);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.RankingTopicFragment", container);
        activity = getActivity();
        if (activity instanceof FrameActivityBase) {
            frameActivity = (FrameActivityBase) activity;
        }
        // The fragment must come from newInstance, because without arguments getArguments() is
        // null here.
        clipId = getArguments().getString("clip_id");
        View view = inflater.inflate(R.layout.fragment_ranking, null);
        ((TextView) view.findViewById(R.id.header_title)).setText(R.string.topic_title_ranking);
        listView = (LoadMoreListView) view.findViewById(R.id.lmlv_fr);
        followedTitle = (TextView) view.findViewById(R.id.tv_fr_followed);
        // The head row opens the topics that the user follows; followedTitle shows their count.
        view.findViewById(R.id.ll_fr_followed).setOnClickListener(new OpenAttentionClickListener(this));
        // This passes null where AttentionTopicFragment passes its empty view.
        adapter = new RankingTopicAdapter(this, activity, R.layout.item_fragment_attention, listView, null,
                new RankingItemBinder(this), new RankingLoadCallback(this));
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.RankingTopicFragment");
        return view;
    }

    /**
     * A load starting asks for a page: the first one on a refresh or while the list is empty,
     * else the one at offset.
     */
    final void setLoading(boolean loading) {
        // Only the start of a load asks for anything; its end needs no work here.
        if (loading) {
            // An empty list counts as a refresh too, so the first load asks for offset 0, not for
            // a leftover offset.
            boolean refresh = listView.isRefreshing() || adapter.getData().isEmpty();
            if (refresh) {
                offset = 0;
            }
            // refresh is fixed before the request runs, so the callback sees the state of this
            // moment.
            new RankingQueryTask(this).setCallback(new RankingResultCallback(this, refresh)).execute();
        }
    }

    final void trackOther(String clipId, String subjectId, int position) {
        // The action is always CLICK. position is sent as a string, for example "3".
        new ClickTracker().track(ClickTracker.Module.SUBJECT, ClickTracker.Action.CLICK, clipId, ClickTracker.Target.CLICK,
                ClickTracker.Source.LIST, subjectId, String.valueOf(position));
    }

    /**
     * What a ranking row holds of its views.
     */
    class RankingItemHolder extends ListAdapter.FeedItemHolder {
        RoundImageView avatar;
        LinearLayout titleLayout;
        ImageView iconView;
        TextView title;
        TextView desc;
        TextView joinCount;
        TextView dynamicCount;
    }
}
