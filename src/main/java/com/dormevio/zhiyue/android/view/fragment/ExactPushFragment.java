/*
 * Shows a two-pane category view: a left ListView of categories with the selected row highlighted,
 * and a right ListView whose rows each hold a category name above a GridView of that category's
 * children. Categories are requested from ZhiyueModel once the view exists, through a
 * JobCategoryCallback bound to this fragment. The fragment-level selectedIndex is shared state:
 * CategoryAdapter.setSelectedIndex writes it, and every left-row render reads it. A RecyclerView
 * handed in through setCategoryRecycler supplies the already chosen items, which the grid cells
 * draw in a highlighted style.
 */
package com.dormevio.zhiyue.android.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.job.CategoryItemBean;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;
import java.util.List;

/**
 * 精准推送 职业选择
 */
@NBSInstrumented
public class ExactPushFragment extends Fragment {


    /**
     * Assigned in onViewCreated from the application singleton, so loadJobCategories must not run
     * before the view has been created.
     */
    private ZhiyueModel zhiyueModel;
    ListView leftListView, rightListView;
    CategoryAdapter leftAdapter;
    ProviderAdapter providerAdapter;
    RecyclerView categoryRecycler;
    /**
     * Position of the highlighted left row. It starts at 0, so the first category is highlighted
     * before any click, and CategoryAdapter.getView reads it for every row.
     */
    private int selectedIndex = 0;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and the create-end marker follows it, so the
        // measured span includes the framework's own work.
        NBSTraceEngine.startTracingInFragment(this.getClass().getName());
        super.onCreate(savedInstanceState);
        NBSFragmentSession.fragmentOnCreateEnd(this.getClass().getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(this.getClass().getName(),
                "com.dormevio.zhiyue.android.view.fragment.ExactPushFragment", container);
        // Inflated with a null parent, so the root's XML layout params are not resolved against
        // container; the fragment manager attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_layout_exact_push, null);
        NBSFragmentSession.fragmentOnCreateViewEnd(this.getClass().getName(),
                "com.dormevio.zhiyue.android.view.fragment.ExactPushFragment");
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        zhiyueModel = ZhiyueApplication.getInstance().getModel();
        leftListView = (ListView) view.findViewById(R.id.mlv_flst);
        rightListView = (ListView) view.findViewById(R.id.lv_flst);
        leftAdapter = new CategoryAdapter();
        leftListView.setAdapter(leftAdapter);
        // Left-row clicks and right-list scroll and touch events go to listener objects that each
        // hold a reference to this fragment.
        leftListView.setOnItemClickListener(new CategoryItemClickListener(this));

        // Reuses an adapter that getProviderAdapter may already have created, so a caller that
        // fetched it before the view existed holds the same instance this list shows.
        if (providerAdapter == null) {
            providerAdapter = new ProviderAdapter();
        }
        rightListView.setAdapter(providerAdapter);
        rightListView.setOnScrollListener(new ProviderScrollListener(this));
        rightListView.setOnTouchListener(new ProviderTouchListener(this));

        // Issued last, once zhiyueModel is assigned and both lists have their adapters.
        loadJobCategories();

    }

    /**
     * The recycler's adapter must be a SelectedCategoryAdapter, because SubItemAdapter.getView
     * casts it to that type. While this is unset, grid cells keep the plain style.
     */
    public void setCategoryRecycler(RecyclerView recyclerView) {
        this.categoryRecycler = recyclerView;
    }

    /**
     * Creates the right-hand adapter lazily so it can be fetched before onViewCreated;
     * onViewCreated later attaches this same instance to rightListView.
     */
    public BaseAdapter getProviderAdapter(){
        if (providerAdapter == null) {
            providerAdapter = new ProviderAdapter();
        }
        return providerAdapter;
    }

    private void loadJobCategories() {
        //职业类别
        zhiyueModel.jobCategory(this, new JobCategoryCallback(this));
    }

    /**
     * 左边类别名称集合
     */
    class CategoryAdapter extends BaseAdapter {
        /**
         * Null until setList is called; getCount returns 0 then, so the list asks for no rows
         * before data exists.
         */
        private List<CategoryItemBean> list;

        public CategoryAdapter() {

        }

        /**
         * Replaces the reference only and does not notify, so the list redraws only after
         * notifyDataSetChanged or setSelectedIndex.
         */
        public void setList(List<CategoryItemBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            // Expects a non-null list and a position below getCount, which is the range ListView
            // asks for.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryViewHolder viewHolder;
            // View-holder pattern: a new row is inflated and its child views are cached in the tag
            // once, and a recycled row takes them back from the tag.
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_listview_exact_push_left_type, null);
                viewHolder = new CategoryViewHolder();
                viewHolder.itemView = convertView;
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_ilt_title);
                viewHolder.divider = convertView.findViewById(R.id.view_ilt);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (CategoryViewHolder) convertView.getTag();
            }
            // A null or empty name renders as empty text.
            String titleName = list.get(position).getName();
            viewHolder.tv.setText(TextUtils.isEmpty(titleName) ? "" : titleName);

            // Both branches set background, text color and divider visibility, because a recycled
            // row may still carry the styling of the row it showed before. With selectedIndex 2,
            // row 2 gets the highlight colors and a visible divider, and every other row gets
            // white and a hidden divider.
            if (selectedIndex == position) {
                viewHolder.tv.setBackgroundColor(getResources().getColor(R.color.iOS7_l__district));
                viewHolder.tv.setTextColor(getResources().getColor(R.color.iOS7_h0__district));
                viewHolder.divider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tv.setBackgroundColor(getResources().getColor(R.color.bg_white));
                viewHolder.tv.setTextColor(getResources().getColor(R.color.iOS7_b__district));
                viewHolder.divider.setVisibility(View.GONE);
            }
            return convertView;
        }

        class CategoryViewHolder {
            View itemView, divider;
            TextView tv;
        }

        /**
         * Writes the fragment's selectedIndex and notifies the list, so every visible row is
         * redrawn and the highlight moves.
         */
        public void setSelectedIndex(int i) {
            selectedIndex = i;
            notifyDataSetChanged();
        }
    }


    class ProviderAdapter extends BaseAdapter {

        /**
         * Starts empty rather than null, but setData may still store null, which getCount treats
         * as zero rows.
         */
        private List<CategoryItemBean> mList = new ArrayList<>();

        /**
         * Like CategoryAdapter.setList, this does not notify the list.
         */
        public void setData(List<CategoryItemBean> list) {
            mList = list;
        }

        long headerId = 0;


        @Override
        public int getCount() {
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProviderViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(getActivity(), R.layout.item_layout_job_provider, null);
                viewHolder = new ProviderViewHolder();
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_ilsp);
                viewHolder.gridView = (GridView) convertView.findViewById(R.id.ilsp_gv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ProviderViewHolder) convertView.getTag();
            }
            CategoryItemBean entity = mList.get(position);
            String name = entity.getName();
            viewHolder.tv.setText(TextUtils.isEmpty(name) ? "" : name);
            // Each row's GridView keeps its own SubItemAdapter under a keyed tag, so a recycled
            // row reuses that adapter instead of building one on every bind. View.setTag(int,
            // Object) requires the key to be an application resource id, which is why a drawable
            // id serves as the key.
            SubItemAdapter subItemAdapter = (SubItemAdapter) viewHolder.gridView.getTag(R.drawable.key_ico);
            if (subItemAdapter == null) {
                subItemAdapter = new SubItemAdapter(getActivity());
                viewHolder.gridView.setTag(R.drawable.key_ico, subItemAdapter);
            }
            // The adapter gets the current category's children, is set on the grid again and is
            // notified, so a recycled row shows this category's items and not the previous one's.
            subItemAdapter.setList(mList.get(position).getChildren());
            viewHolder.gridView.setAdapter(subItemAdapter);
            subItemAdapter.notifyDataSetChanged();
            return convertView;
        }

        class ProviderViewHolder {

            TextView tv;
            GridView gridView;
        }

        class SubItemAdapter extends BaseAdapter {
            Context context;
            private List<CategoryItemBean> list;

            public SubItemAdapter(Context context) {
                this.context = context;

            }

            public void setList(List<CategoryItemBean> list) {
                this.list = list;
            }

            @Override
            public int getCount() {
                return list == null ? 0 : list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                SubItemViewHolder viewHolder;
                if (convertView == null) {
                    convertView = View.inflate(context, R.layout.item_sub_job_layout, null);
                    viewHolder = new SubItemViewHolder();
                    viewHolder.tv = (TextView) convertView.findViewById(R.id.tv);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (SubItemViewHolder) convertView.getTag();
                }
                String name = list.get(position).getName();
                viewHolder.tv.setText(TextUtils.isEmpty(name) ? "" : name);
                // Every bind first applies the plain white style, and only chosen items get the
                // highlighted style below; this reset keeps a recycled cell from holding on to an
                // earlier highlight.
                viewHolder.tv.setBackgroundResource(R.drawable.shape_b_white_retangle);
                viewHolder.tv.setTextColor(context.getResources().getColor(R.color.iOS7_a__district));
                final CategoryItemBean entity = list.get(position);
                // An item counts as chosen when the recycler adapter's data contains it, so the
                // check relies on CategoryItemBean's equals.
                if (categoryRecycler != null) {
                    List<CategoryItemBean> dataList = ((com.dormevio.zhiyue.android.view.adapter.SelectedCategoryAdapter) categoryRecycler.getAdapter()).getData();
                    if (entity != null && dataList.contains(entity)) {
                        viewHolder.tv.setBackgroundResource(R.drawable.shape_h0_2);
                        viewHolder.tv.setTextColor(context.getResources().getColor(R.color.font_white));
                    }
                }
                // A fresh listener is attached on every bind so that it carries this cell's
                // current entity and not the one a recycled view showed earlier.
                convertView.setOnClickListener(new SubItemClickListener(this, entity));
                return convertView;
            }

            class SubItemViewHolder {
                TextView tv;

            }


        }

    }


    /**
     * 下面是Fragment 的生命周期
     */
    @Override
    public void onPause() {
        // Instrumentation wraps each lifecycle call: pause is reported before super.onPause, while
        // resume and start each send a begin marker before the super call and an end marker after
        // it.
        NBSFragmentSession.getInstance()
                .fragmentSessionPause(this.getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(this.getClass().getName(),
                "com.dormevio.zhiyue.android.view.fragment.ExactPushFragment");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(this.getClass().getName(),
                "com.dormevio.zhiyue.android.view.fragment.ExactPushFragment");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance()
                .fragmentSessionStarted(this.getClass().getName(),
                        "com.dormevio.zhiyue.android.view.fragment.ExactPushFragment");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(this.getClass().getName(),
                "com.dormevio.zhiyue.android.view.fragment.ExactPushFragment");
    }


    boolean loaded = false;

}
