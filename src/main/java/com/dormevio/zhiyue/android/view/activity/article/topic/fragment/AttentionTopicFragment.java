/*
 * Shows the topics that the signed-in user follows in a LoadMoreListView. A call to
 * setLoading(true) starts an AttentionQueryTask, and an AttentionResultCallback gets the page with
 * a flag telling whether this load is a refresh. The offset, size and userId fields hold the
 * paging state, and offset returns to 0 on each refresh. For an anonymous user no request is made:
 * the list is hidden and the empty view shows a login prompt with its button. The host calls
 * refresh after a login to load the list again.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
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
 * 我关注的话题: the topics that the user follows, page by page. A user who has not logged in is
 * asked to (VipLoginClickListener); the host reloads the list after the login.
 */
@NBSInstrumented
public class AttentionTopicFragment extends Fragment {

    Activity activity;
    /**
     * Null when the host activity is not a FrameActivityBase, so any use must check it first.
     */
    FrameActivityBase frameActivity;
    ZhiyueModel zhiyueModel;
    String userId;
    LoadMoreListView listView;
    View emptyView;
    TextView emptyTextView;
    View emptyHintView;
    /**
     * Start of the page to request; setLoading sets it to 0 whenever a load counts as a refresh.
     */
    int offset;
    int size = 20;
    FeedListAdapter<TopicListBean> adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.AttentionTopicFragment", container);
        activity = getActivity();
        if (activity instanceof FrameActivityBase) {
            frameActivity = (FrameActivityBase) activity;
        }
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        // Inflated with a null parent, so the root's layout parameters from XML are not applied;
        // the fragment's container adds the returned view.
        View view = inflater.inflate(R.layout.fragment_attention, null);
        ((TextView) view.findViewById(R.id.header_title)).setText(R.string.topic_title_attention);
        listView = (LoadMoreListView) view.findViewById(R.id.lmlv_fa);
        emptyView = view.findViewById(R.id.ll_fa_empty);
        emptyTextView = (TextView) view.findViewById(R.id.tv_fa_empty);
        emptyHintView = view.findViewById(R.id.btn_fa_login);
        // The login button is wired once here; setLoading only makes it visible.
        emptyHintView.setOnClickListener(new VipLoginClickListener(this));
        // Built after every view it is given has been found; the fragment is passed in so the
        // adapter, binder and callback can reach its fields.
        adapter = new AttentionTopicAdapter(this, activity, R.layout.item_fragment_attention, listView, emptyView,
                new AttentionTopicBinder(this), new AttentionLoadCallback(this));
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(),
                "com.dormevio.zhiyue.android.view.activity.article.topic.fragment.AttentionTopicFragment");
        return view;
    }

    /**
     * A load starting asks for a page (the first one on a refresh or while the list is empty); a
     * user who has not logged in follows nothing and is shown the login instead.
     */
    final void setLoading(boolean loading) {
        if (!loading) {
            return;
        }
        if (zhiyueModel.isUserAnonymous()) {
            // No task runs in this case, so the adapter's loading state is ended here.
            adapter.stopLoading();
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyTextView.setText(R.string.topic_attention_login);
            emptyHintView.setVisibility(View.VISIBLE);
            return;
        }
        // Read on each load, so every request uses the account signed in at that moment.
        userId = zhiyueModel.getUserId();
        // A pull gives true; a load-more with 20 rows shown gives false and keeps the current
        // offset.
        boolean refresh = listView.isRefreshing() || adapter.getData().isEmpty();
        if (refresh) {
            offset = 0;
        }
        // Each load makes a new task, and its callback carries the refresh flag chosen above.
        new AttentionQueryTask(this).setCallback(new AttentionResultCallback(this, refresh)).execute();
    }

    /**
     * Loads the list again from its first page (after a login).
     */
    public void refresh() {
        // Reloading goes through the adapter's refreshing state instead of calling setLoading
        // directly.
        adapter.setRefreshing();
    }

    /**
     * action is sent as given, and position as its decimal string.
     */
    final void trackFollow(String clipId, String subjectId, int position, String action) {
        new ClickTracker().track(ClickTracker.Module.SUBJECT, action, clipId, ClickTracker.Target.CLICK,
                ClickTracker.Source.LIST, subjectId, String.valueOf(position));
    }

    /**
     * What a followed topic's row holds of its views.
     */
    class AttentionItemHolder extends ListAdapter.FeedItemHolder {
        RoundImageView avatar;
        LinearLayout titleLayout;
        TextView title;
        TextView desc;
        TextView joinCount;
        TextView dynamicCount;
    }
}
