/*
 * Builds a horizontal row of equal-width text tabs from the given items and keeps track of which
 * index is selected. getTabView builds the row once, on first call, and paints the selection. A
 * tap calls select with that tab's index. select stores the index, repaints every tab's selected
 * state and colour, then passes the chosen Item to the listener. selected starts at 0, so the
 * first tab shows as chosen, but the listener hears nothing until a tap.
 */
package com.dormevio.zhiyue.android.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

import java.util.List;

/**
 * A row of tabs that filter a list; one is selected at a time (the first at the start) and the
 * listener hears of each tab chosen.
 */
public class FilterTabAdapter {

    /**
     * A tab: its type (what it filters) and its name.
     */
    public static class Item {
        final int type;
        final String name;

        public Item(int type, String name) {
            this.type = type;
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Told when the user chooses a tab.
     */
    public interface TabSelectListener {
        void onTabSelected(Item item);
    }

    final Activity activity;
    final TabSelectListener listener;
    final List<Item> items;
    LinearLayout tabView;
    /**
     * Index into items of the selected tab; it defaults to 0 and is not checked against the size
     * of items.
     */
    int selected;

    public FilterTabAdapter(Activity activity, TabSelectListener listener, List<Item> items) {
        this.activity = activity;
        this.listener = listener;
        this.items = items;
    }

    /**
     * The row of tabs, made on first use.
     */
    public View getTabView() {
        if (tabView == null) {
            tabView = new LinearLayout(activity);
            tabView.setOrientation(LinearLayout.HORIZONTAL);
            // 44 density-independent pixels turned into pixels; at a density of 2.0 the row is 88
            // px tall, and the cast drops any fraction.
            int height = (int) (44 * activity.getResources().getDisplayMetrics().density);
            for (int i = 0; i < items.size(); i++) {
                TextView tab = new TextView(activity);
                tab.setText(items.get(i).getName());
                tab.setGravity(Gravity.CENTER);
                tab.setOnClickListener(new TabClickListener(this, i));
                // A width of 0 with weight 1 shares the row's width equally, so three tabs each
                // get a third of it.
                tabView.addView(tab, new LinearLayout.LayoutParams(0, height, 1));
            }
            tabView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            showSelected();
        }
        return tabView;
    }

    /**
     * getTabView must already have run, because showSelected walks tabView's children. Choosing
     * the tab that is already selected still notifies the listener.
     */
    void select(int index) {
        selected = index;
        showSelected();
        if (listener != null) {
            listener.onTabSelected(items.get(index));
        }
    }

    private void showSelected() {
        for (int i = 0; i < tabView.getChildCount(); i++) {
            TextView tab = (TextView) tabView.getChildAt(i);
            tab.setSelected(i == selected);
            // Only the tab at the selected index gets the first colour; every other tab gets the
            // second.
            tab.setTextColor(activity.getResources().getColor(i == selected ? R.color.iOS7_a__district : R.color.iOS7_b));
        }
    }

    /**
     * Static, so each listener holds only the adapter and the index its tab had when the row was
     * built.
     */
    static class TabClickListener implements View.OnClickListener {
        final FilterTabAdapter adapter;
        final int index;

        TabClickListener(FilterTabAdapter adapter, int index) {
            this.adapter = adapter;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            adapter.select(index);
        }
    }
}
