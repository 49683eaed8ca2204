package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;

/**
 * The feed of an area (the user's neighbourhood): its items in pages, the first one when the
 * screen opens, a further one at the end of the list while there is more ("-1" is the last).
 */
public class AreaKeyWordFeedActivity extends ZhiyueSlideActivity {

    String areaId;
    AreaKeyWordFeedAdapter adapter;
    String nextPage = "";

    public static void start(Activity activity, String areaId) {
        Intent intent = new Intent(activity, AreaKeyWordFeedActivity.class);
        intent.putExtra("areaId", areaId);
        activity.startActivity(intent);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        setContentView(R.layout.activity_key_word_feed);
        areaId = getIntent().getStringExtra("areaId");
        findViewById(R.id.iv_amw_back).setOnClickListener(new CloseClickListener(this));
        ((TextView) findViewById(R.id.tv_amw_title)).setText(R.string.area_feed_title);
        // The follow and notification rows of the shared layout do not apply to an area feed.
        findViewById(R.id.ll_akwf_follow).setVisibility(View.GONE);
        findViewById(R.id.ll_akwf_open_notification).setVisibility(View.GONE);
        LoadMoreListView listView = (LoadMoreListView) findViewById(R.id.lmlv_akwf);
        adapter = new AreaKeyWordFeedAdapter(this, this, listView, null, new AreaFeedItemHandler(this),
                new AreaKeyWordFeedListener(this));
        // Pull to refresh is off, so pages only grow at the end of the list.
        listView.setPullToRefreshEnabled(false);
    }

    /**
     * The list asks for a page: the first one until a page came, then the next one.
     */
    final void onFeedLoadEnd() {
        // Blank means no page has come yet, so the first page is asked for with "" and a different
        // callback. Any other value, "-1" included, is sent as is.
        if (StringUtils.isBlank(nextPage)) {
            ZhiyueApplication.getInstance().getZhiyueModel().areaFeed(this, areaId, "", new AreaKeyWordFeedCallback2(this));
        } else {
            ZhiyueApplication.getInstance().getZhiyueModel().areaFeed(this, areaId, nextPage, new AreaKeyWordFeedCallback(this));
        }
    }

    /**
     * A page came in: its rows show the items' current state.
     */
    final void onLikedIdsLoaded() {
        // Only redraws the rows; the data itself is not touched here.
        adapter.notifyDataSetChanged();
    }
}
