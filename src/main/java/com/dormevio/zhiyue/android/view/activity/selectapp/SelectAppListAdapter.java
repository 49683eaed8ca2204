/*
 * Supplies the rows of the app-selection list: an optional header row with its own layout,
 * followed by the held items, which are drawn through a reusable ViewHolder. Clicks on the header
 * and on rows both go through selectApp, which sends a set-app request whose response is handled
 * by SetAppResponseHandler. selectedAppId decides which row is highlighted and whether the header
 * can be clicked.
 */
package com.dormevio.zhiyue.android.view.activity.selectapp;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.selectApp.SelectAppItemMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;

import java.util.ArrayList;
import java.util.List;

public class SelectAppListAdapter extends BaseAdapter {

    /**
     * Never null after construction. The constructor keeps the caller's list object itself, so
     * setList clears and refills that same list.
     */
    private List<SelectAppItemMeta> items;

    // 列表头部显示的条目
    private SelectAppItemMeta headerMeta;

    private LayoutInflater inflater;
    ZhiyueApplication application;
    Activity activity;
    /**
     * Compared with each row's app id to highlight that row, and with the header's id to leave the
     * header without a click listener.
     */
    String selectedAppId;
    private GridMenuParams mainHelper;

    int source;

    public SelectAppListAdapter(List<SelectAppItemMeta> items, LayoutInflater inflater,
                                ZhiyueApplication application, Activity activity, GridMenuParams helper, String selectedAppId,
                                int source) {
        this.items = items;
        if (items == null) {
            this.items = new ArrayList<SelectAppItemMeta>();
        }
        this.inflater = inflater;
        this.application = application;
        this.activity = activity;
        this.mainHelper = helper;
        this.selectedAppId = selectedAppId;
        this.source = source;
    }

    /**
     * The list is refilled in place. A null list leaves the adapter empty, and the header and
     * notifyDataSetChanged are still applied.
     */
    public void setList(List<SelectAppItemMeta> list, SelectAppItemMeta headerMeta) {

        // Any exception is logged and swallowed, so a failed refill keeps whatever items remain
        // and skips the change notification.
        try {
            if (items != null) {
                items.clear();
                if (list != null) {
                    items.addAll(list);
                }

                // The header is replaced even when the new one is null, which removes the header
                // row.
                this.headerMeta = headerMeta;
            } else {
                items = new ArrayList<SelectAppItemMeta>();
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            Log.e("SelectAppListAdapter", "setList error ", e);
        }
    }

    @Override
    public int getCount() {

        int size = 0;
        if (items != null) {
            size = items.size();
        }
        // The header counts as one extra row; for example, 3 items plus a header give a count of
        // 4.
        if (headerMeta != null) {
            size++;
        }
        return size;
    }

    @Override
    public int getItemViewType(int position) {
        // Only row 0 can be the header, which is type 1; every other row is type 0, matching the
        // two types declared below.
        if (position == 0 && headerMeta != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        SelectAppItemMeta selectAppItemMeta = null;
        if (position == 0 && headerMeta != null) {
            selectAppItemMeta = headerMeta;
        } else {
            // A header shifts every list row down by one; for example, position 3 maps to items
            // index 2.
            if (headerMeta != null) {
                position--;
            }
            selectAppItemMeta = items.get(position);
        }
        if (selectAppItemMeta == null) {
            return null;
        }
        View convertedView;
        switch (type) {
            case 1: {
                // The header view is inflated fresh each time and never reused, because it carries
                // no ViewHolder tag.
                convertedView = inflater.inflate(R.layout.select_app_list_item_lbs, null);
                TextView textView = convertedView.findViewById(R.id.tv_salil_app_name);
                textView.setText(selectAppItemMeta.getName());

                // Tapping the header does nothing when it is already the selected app.
                if (!StringUtils.equals(selectedAppId, selectAppItemMeta.getAppId())) {
                    convertedView.findViewById(R.id.ll_salil_hot).setOnClickListener(new AppClickListener(this, selectAppItemMeta));
                }
                break;
            }
            default: {
                convertedView = convertView;
                // A recycled view is reused only if it carries a ViewHolder tag, so a header view
                // passed in here is replaced with a new row view.
                if (convertedView == null || !(convertedView.getTag() instanceof ViewHolder)) {
                    convertedView = createItemView();
                }
                ((ViewHolder) convertedView.getTag()).bind(selectAppItemMeta);
            }
        }
        return convertedView;
    }

    private View createItemView() {
        View convertedView = null;
        convertedView = inflater.inflate(R.layout.select_app_list_item, null);
        // The holder is stored on the view's tag so getView can rebind it when the view is reused.
        convertedView.setTag(new ViewHolder(convertedView));
        return convertedView;
    }

    class ViewHolder {
        TextView nameView;
        TextView firstLetterView;
        View hotView;

        View view;

        public ViewHolder(View view) {
            this.view = view;
            nameView = view.findViewById(R.id.tv_sali_app_name);
            hotView = view.findViewById(R.id.ll_sali_hot);
            firstLetterView = view.findViewById(R.id.tv_first_letter);
        }

        SelectAppListAdapter getAdapter() {
            return SelectAppListAdapter.this;
        }

        public void bind(SelectAppItemMeta meta) {
            nameView.setText(meta.getCityName());
            String firstLetter = meta.getFirstLetter();
            // An empty first letter hides the letter label, so only rows that carry a letter show
            // one.
            if (TextUtils.isEmpty(firstLetter)) {
                firstLetterView.setVisibility(View.GONE);
            } else {
                firstLetterView.setText(firstLetter);
                firstLetterView.setVisibility(View.VISIBLE);
            }

            // The selected app is drawn in blue with fake bold. All other rows get the normal
            // color with bold turned off, and this reset is needed because views are reused.
            if (StringUtils.equals(selectedAppId, meta.getAppId())) {
                nameView.setTextColor(Color.parseColor("#FF1F6EFF"));
                nameView.getPaint().setFakeBoldText(true);

            } else {
                nameView.setTextColor(activity.getResources().getColor(R.color.iOS7_a__district));
                nameView.getPaint().setFakeBoldText(false);
            }

            // A new listener is set on every bind because a reused view may now show a different
            // meta.
            hotView.setOnClickListener(new ItemClickListener(this,meta));


        }
    }

    final void selectApp(String appId) {

        if (StringUtils.isBlank(appId)) {
            return;
        }

        ZhiyueApplication.getInstance().getZhiyueModel().portalSetApp(activity, appId,new SetAppResponseHandler(SelectAppListAdapter.this, appId));
    }


}
