/*
 * Builds the menu home: the app's clips as grid items, with a tap opening that clip. setupContent
 * reads the clips and header, then sizes and fills the grid through getColumns, computeItemSize
 * and styleItem, which subclasses override for other layouts. It also registers a badge counter
 * per clip and a chat-count watcher for the chatting clip; onDestroy releases them. The adapter
 * and click listener read the activity's clips and itemSize directly.
 */
package com.dormevio.zhiyue.android.view.navigation;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMetaList;
import com.dormevio.zhiyue.android.utils.im.RongCloudEvent;
import com.dormevio.zhiyue.android.view.activity.SearchResultActivity;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.badge.FollowHelper;
import com.dormevio.zhiyue.android.view.badge.GridItemCounter;
import com.dormevio.zhiyue.android.view.badge.TaggedCounter;
import com.dormevio.zhiyue.android.view.navigation.config.NavigationConfig;
import com.dormevio.zhiyue.android.view.navigation.impl.GridMenuNavigator;
import com.dormevio.zhiyue.android.view.navigation.impl.model.GridItemSize;
import com.dormevio.zhiyue.android.view.navigation.impl.model.NavColorConfig;
import com.dormevio.zhiyue.android.view.navigation.impl.model.NavItemTypeConfig;
import com.dormevio.zhiyue.android.view.navigation.impl.size.GridSizeCalculator;
import com.dormevio.zhiyue.android.view.navigation.impl.style.NavGridColorConfig;
import com.dormevio.zhiyue.android.view.navigation.impl.style.NavItemTypeSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * The home of an app whose channels are a menu: the app's clips as a grid, sized to the screen;
 * a tap opens the clip's feed on a screen of its own. Each item shows a dot while its clip has
 * something new (its counter, by the clip's column type and id); the chat's clip, while there are
 * chat messages received. The header's search opens the article search.
 */
public class GridMenuActivity extends ZhiyueActivity {

    /**
     * Never null after setupContent: an empty list is used when the model has none, so the adapter
     * and counter loop see zero items.
     */
    protected ClipMetaList clips;
    protected GridView grid;
    /**
     * Height 0 makes each item square.
     */
    protected GridItemSize itemSize;
    /**
     * Kept so onDestroy can unregister each counter registered in setupContent.
     */
    final List<TaggedCounter> counters = new ArrayList<TaggedCounter>();
    /**
     * Set when a clip of chatting type is present; removed in onDestroy.
     */
    RongCloudEvent.IChattingMessageCountHandle chatCount;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        setContentView(R.layout.nav_grid_menu);
        ((TextView) findViewById(R.id.header_title)).setText(ZhiyueApplication.getInstance().getAppName());
        findViewById(R.id.nav_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchResultActivity.start(GridMenuActivity.this, "");
            }
        });
        clips = ZhiyueApplication.getInstance().getZhiyueModel().getAppClips();
        if (clips == null) {
            clips = new ClipMetaList();
        }
        // Computed before the adapter is set, because getView reads itemSize for each new item
        // view.
        itemSize = computeItemSize();
        grid = (GridView) findViewById(R.id.nav_grid);
        grid.setNumColumns(getColumns());
        grid.setAdapter(new NavItemAdapter(this));
        grid.setOnItemClickListener(new NavItemClickListener(this));
        // Each counter is tied to grid position i, so the clips' order must match the adapter's
        // positions.
        for (int i = 0; i < clips.size(); i++) {
            counters.add(FollowHelper.register(new GridItemCounter(grid, i), clips.get(i).getColumnType(),
                    clips.get(i).getId(), 0));
            if (clips.get(i).getType() == ClipMeta.TYPE_CHATTING) {
                chatCount = FollowHelper.watchChatCount(this, clips.get(i).getColumnType(), clips.get(i));
            }
        }
    }

    /**
     * Releases the chat handle, if any, and every counter before the base teardown.
     */
    @Override
    protected void onDestroy() {
        if (chatCount != null) {
            RongCloudEvent.getInstance().removeChattingMessageCountHandle(chatCount);
        }
        for (TaggedCounter counter : counters) {
            FollowHelper.unregister(counter);
        }
        super.onDestroy();
    }

    /**
     * Subclasses override this: 3 for the split grid, 1 for the list.
     */
    protected int getColumns() {
        return 2;
    }

    /**
     * Called once in setupContent. The list variant derives its row height from this value's
     * width.
     */
    protected GridItemSize computeItemSize() {
        return GridSizeCalculator.forContext(this);
    }

    /**
     * The look of a clip's item: its colour, the preset one for a function of the platform, the
     * other for a clip of the app's own.
     */
    protected void styleItem(View item, ImageView icon, ClipMeta clip) {
        // The background is the resource the selector returns for the clip type: either the home
        // colour (preset) or the discuss colour (user-defined).
        NavColorConfig colors = NavGridColorConfig.getColorConfig();
        NavItemTypeConfig typeConfig = new NavItemTypeConfig();
        typeConfig.setPresetRes(colors.getHome());
        typeConfig.setUserDefinedRes(colors.getDiscuss());
        item.setBackgroundResource(NavItemTypeSelector.select(clip.getType(), 0, typeConfig));
    }

    /**
     * The default NavigationConfig shows the header and tags; isClip true starts the feed at the
     * clip's first tag.
     */
    void openClip(ClipMeta clip) {
        new NavigationConfig(this, new GridMenuNavigator(this)).openClip(clip, true);
    }

    /**
     * One item per clip; item ids are the positions.
     */
    static class NavItemAdapter extends BaseAdapter {
        final GridMenuActivity activity;

        NavItemAdapter(GridMenuActivity activity) {
            this.activity = activity;
        }

        @Override
        public int getCount() {
            return activity.clips.size();
        }

        @Override
        public ClipMeta getItem(int position) {
            return activity.clips.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The size is set only when a view is inflated. Recycled views keep the params they
            // were given.
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.nav_grid_item, parent, false);
                // A square item has no height of its own.
                int height = activity.itemSize.getHeight() > 0 ? activity.itemSize.getHeight() : activity.itemSize.getWidth();
                convertView.setLayoutParams(new GridView.LayoutParams(activity.itemSize.getWidth(), height));
            }
            ClipMeta clip = getItem(position);
            ImageView icon = (ImageView) convertView.findViewById(R.id.nav_item_icon);
            ((TextView) convertView.findViewById(R.id.nav_item_name)).setText(clip.getName());
            // Styled on every bind, since a recycled view may have shown another clip.
            activity.styleItem(convertView, icon, clip);
            return convertView;
        }
    }

    /**
     * The tapped position maps straight to the clip list, matching the adapter's order.
     */
    static class NavItemClickListener implements AdapterView.OnItemClickListener {
        final GridMenuActivity activity;

        NavItemClickListener(GridMenuActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            activity.openClip(activity.clips.get(position));
        }
    }
}
