/*
 * Shows the help tags in a list of groups, where each group's row holds a grid of its tags, and
 * tracks the picks. Single selection keeps its pick in tagId; multiple selection keeps them in
 * selectedTagIds and selectedTagNames. The load is started with a TagListCallback, and each grid
 * is a TagChildAdapter that draws a tag as activated when it is picked. The confirm button runs
 * confirm, which sets the picks as the result and passes them to a live HelpTougaoActivity's
 * submitPost. The lifecycle and key overrides wrap their super calls in instrumentation calls.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipTagFilterMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.AppActivityManager;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;
import com.dormevio.zhiyue.android.view.commen.ListAdapter;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择标签: the help tags in their groups; up to three are picked (one with "singleSelect"), and
 * the confirm button hands them ("tagId", joined with ",") to the help request under this screen,
 * which then posts.
 */
@NBSInstrumented
public class HelpTagSelectorActivity extends ZhiyueSlideActivity {

    /**
     * Read once from the "singleSelect" extra; it decides which of the two selection states below
     * is used.
     */
    boolean isSingleSelect;
    /** The single select's tag and its view. */
    String tagId = "";
    View selectedTagView;
    /** The multi select's tags: their views, ids and names. */
    Map<View, View> selectedViews = new HashMap<View, View>();
    List<String> selectedTagIds = new ArrayList<String>();
    List<String> selectedTagNames = new ArrayList<String>();
    /**
     * Stored by setTagChildren, while showTagChildren hands its list straight to the group
     * adapter.
     */
    List<ClipTagFilterMeta> tagChildren;
    private TagSelectorHolderFactory groupAdapter;
    private View confirmButton;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, HelpTagSelectorActivity.class), requestCode);
    }

    public static String getTagId(Intent data) {
        // Null data, as when the screen is left without a result, gives null instead of throwing.
        return data == null ? null : data.getStringExtra("tagId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so that the traced span covers the whole creation.
        NBSTraceEngine.startTracing(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_help_tag_selector);
        isSingleSelect = getIntent().getBooleanExtra("singleSelect", false);
        confirmButton = findViewById(R.id.btn_header_right_0);
        confirmButton.setOnClickListener(new TagConfirmClickListener(this));
        // The confirm button starts out disabled.
        setConfirmEnabled(false);
        groupAdapter = new TagSelectorHolderFactory(this, this, R.layout.item_help_tag_group, null, null,
                (ListView) findViewById(R.id.lv_ahts), new TagSelectorItemBinder(this));
        ZhiyueApplication.getInstance().getZhiyueModel().helpTags(this, new TagListCallback(this));
    }

    final void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    final void setTagChildren(List<ClipTagFilterMeta> children) {
        tagChildren = children;
    }

    final void showTagChildren(List<ClipTagFilterMeta> children) {
        groupAdapter.setData(children);
    }

    /**
     * The tags picked, joined with ",".
     */
    final String getSelectedTagId() {
        // Multiple selection joins the ids in the order they were picked: ids 3 then 7 give "3,7".
        return isSingleSelect ? tagId : StringUtils.join(selectedTagIds, ",");
    }

    /**
     * Hands the tags to the help request under this screen, which posts and closes both.
     */
    final void confirm() {
        String tags = getSelectedTagId();
        Intent data = new Intent();
        data.putExtra("tagId", tags);
        // The result is set before the host is looked up, so it is in place whichever way the
        // screen closes.
        setResult(RESULT_OK, data);
        HelpTougaoActivity host = (HelpTougaoActivity) AppActivityManager.getInstance().getActivity(HelpTougaoActivity.class);
        if (host != null) {
            host.submitPost(tags);
        } else {
            // With no live host there is nothing to post to, so the screen closes and returns the
            // result to its caller.
            finish();
        }
    }

    /**
     * What a group's row holds of its views.
     */
    class TagItemHolder extends ListAdapter.FeedItemHolder {
        View itemView;
        TextView tagName;
        GridView tagGrid;
    }

    /**
     * The tags of a group, in its row's grid.
     */
    class TagChildAdapter extends BaseAdapter {
        final HelpTagSelectorActivity activity = HelpTagSelectorActivity.this;
        final Activity context;
        List<ClipTagFilterMeta> children = new ArrayList<ClipTagFilterMeta>();
        String parentTagId;

        TagChildAdapter(Activity context) {
            this.context = context;
        }

        void setData(List<ClipTagFilterMeta> children, String parentTagId) {
            // A null list becomes an empty one, so getCount returns 0 instead of failing.
            this.children = children == null ? new ArrayList<ClipTagFilterMeta>() : children;
            this.parentTagId = parentTagId;
        }

        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public Object getItem(int position) {
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not stay with a tag when the data changes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            ChildItemHolder holder;
            // Views are reused: a new view is inflated with its holder stored in its tag, and a
            // recycled view gets its holder back from the tag.
            if (view == null) {
                view = context.getLayoutInflater().inflate(R.layout.item_help_tag, parent, false);
                holder = new ChildItemHolder();
                holder.tagView = (TextView) view.findViewById(R.id.tv_iht_tag);
                view.setTag(holder);
            } else {
                holder = (ChildItemHolder) view.getTag();
            }
            ClipTagFilterMeta meta = children.get(position);
            holder.tagView.setText(meta.getName());
            // Activation is worked out again on every bind, because a recycled view may still show
            // another tag's state.
            holder.tagView.setActivated(isSingleSelect ? StringUtils.equals(tagId, meta.getTagId())
                    : selectedTagIds.contains(meta.getTagId()));
            // A new listener on every bind ties the view to the tag it now shows, not to the one
            // it was first made for.
            holder.tagView.setOnClickListener(new TagItemClickListener(this, holder, meta));
            return view;
        }

        class ChildItemHolder {
            TextView tagView;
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
