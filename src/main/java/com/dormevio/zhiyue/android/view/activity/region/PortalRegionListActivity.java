/*
 * Starts PortalRegionsTask from initViews and fills the list in handle; names and regions are kept
 * in the same order, so a list position indexes regions directly in onItemClick.
 */
package com.dormevio.zhiyue.android.view.activity.region;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegions;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.intent.SquareSplashIntents;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;
import com.dormevio.zhiyue.android.view.coupon.PortalRegionsTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The portal's regions by name, the current one checked; a tap opens the splash of the region's
 * city app.
 */
public class PortalRegionListActivity extends ZhiyueActivity
        implements AsyncQueryTask.AsyncLoadCallback<PortalRegions>, AdapterView.OnItemClickListener {

    ListView regionList;
    /**
     * Starts empty, so regions is not null before the load; a failed load keeps it empty.
     */
    List<PortalRegion> regions = new ArrayList<PortalRegion>();
    /**
     * App id of the region to check; when it is null or blank, no entry is checked.
     */
    String currentAppId;

    /**
     * The id travels as the CURR_APP_ID extra that initViews reads.
     */
    public static void start(Context context, String currentAppId) {
        Intent intent = new Intent(context, PortalRegionListActivity.class);
        intent.putExtra("CURR_APP_ID", currentAppId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.portal_region_list);
        currentAppId = getIntent().getStringExtra("CURR_APP_ID");
        ((TextView) findViewById(R.id.tv_amw_title)).setText(R.string.portal_region_list_title);
        regionList = (ListView) findViewById(R.id.lv_portal_regions);
        // Single choice lets setItemChecked mark one row with its radio button.
        regionList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        regionList.setOnItemClickListener(this);
        // The task reports back to this activity's handle.
        new PortalRegionsTask().setCallback(this).execute();
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void handle(Exception e, PortalRegions result, int count) {
        // An error, no result or no region list only shows load_fail; the list stays without an
        // adapter.
        if (e != null || result == null || result.getRegions() == null) {
            ToastUtils.showToastRes(this, R.string.load_fail);
            return;
        }
        regions = result.getRegions();
        List<String> names = new ArrayList<String>();
        for (PortalRegion region : regions) {
            names.add(region.getName());
        }
        // Names were added in regions order, so positions line up with regions.
        regionList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        // Each region whose app id equals currentAppId is checked; in single-choice mode a later
        // match replaces an earlier one, so the last match stays checked.
        for (int i = 0; i < regions.size(); i++) {
            if (StringUtils.isNotBlank(currentAppId) && currentAppId.equals(regions.get(i).getAppId())) {
                regionList.setItemChecked(i, true);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the list built from regions, so it is a valid index into it.
        SquareSplashIntents.openSquareSplash(this, regions.get(position).getAppId());
        finish();
    }
}
