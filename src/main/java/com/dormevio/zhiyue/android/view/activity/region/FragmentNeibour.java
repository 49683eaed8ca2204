package com.dormevio.zhiyue.android.view.activity.region;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DisplayUtils;
import com.dormevio.zhiyue.android.view.widget.RoundImageView;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.ArrayList;

@NBSInstrumented
public class FragmentNeibour extends Fragment {
    /**
     * Created in onViewCreated, because it needs listView, which only exists after onCreateView.
     */
    private com.dormevio.zhiyue.android.view.commen.ListAdapter<Object> listAdapter;
    private com.dormevio.zhiyue.android.view.FilterTabAdapter adapter;
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracingInFragment(getClass().getName());
        super.onCreate(savedInstanceState);
        // Fragment onCreate always runs before onCreateView, so the adapter is ready when
        // getTabView is called there.
        initAdapter();
        NBSFragmentSession.fragmentOnCreateEnd(getClass().getName());
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        ArrayList<com.dormevio.zhiyue.android.view.FilterTabAdapter.Item> items = new ArrayList<com.dormevio.zhiyue.android.view.FilterTabAdapter.Item>();
        // The integer passed with each label is its tab id, 0 and 1 here.
        items.add(new com.dormevio.zhiyue.android.view.FilterTabAdapter.Item(0, "我关注的"));
        items.add(new com.dormevio.zhiyue.android.view.FilterTabAdapter.Item(1, "关注我的"));
        adapter = new com.dormevio.zhiyue.android.view.FilterTabAdapter(getActivity(), new FilterTabListener(this), items);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        NBSFragmentSession.fragmentOnCreateViewBegin(getClass().getName(), "com.dormevio.zhiyue.android.view.activity.region.FragmentNeibour", container);
        // Inflating with a null parent means the root's layout_* attributes are not resolved
        // against a container; the view is returned as is and attached by the fragment manager.
        LinearLayout container1 = (LinearLayout) inflater.inflate(R.layout.fragment_neibour, null);
        // Index 0 puts the tab strip above every child defined in the layout XML.
        container1.addView(adapter.getTabView(), 0);
        View line2 = new View(getActivity());
        // The divider spans the full width and is 1 dp high, converted to pixels by
        // DisplayUtils.dipToPx for the current screen density.
        line2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dipToPx(getActivity(), 1.0F)));
        line2.setBackgroundColor(getResources().getColor(R.color.iOS7_e0__district));
        // Index 1 places the divider right under the tab strip and above the list.
        container1.addView(line2, 1);
        // Looked up on the inflated root, because getView is still null until this method returns.
        listView = (ListView) container1.findViewById(R.id.lv_fn_attention);
        NBSFragmentSession.fragmentOnCreateViewEnd(getClass().getName(), "com.dormevio.zhiyue.android.view.activity.region.FragmentNeibour");
        return container1;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListAdapter();
    }

    /**
     * 初始化列表适配器
     */
    private void initListAdapter() {
        // This constructor receives the ListView and the row click listener; the two null
        // arguments are passed through unchanged.
        listAdapter = new NeibourListAdapter(this, getActivity(), R.layout.item_neibour_attention, null, null, listView, new NeibourItemListener(this));

    }

    /**
     * Holds the views of one attention row for reuse by the list adapter. As a non-static inner
     * class, each holder keeps a reference to its enclosing fragment.
     */
    public class NeibourViewHolder extends com.dormevio.zhiyue.android.view.commen.ListAdapter.FeedItemHolder {
        public RoundImageView avatar;
        public TextView tvName;
        public TextView tvTitle;
        public TextView tvDate;
        public TextView tvCount;
        public TextView tvSubtitle;
    }

    @Override
    public void onPause() {
        // The current visibility is passed, so a pause is reported along with whether the fragment
        // was shown at that moment.
        NBSFragmentSession.getInstance().fragmentSessionPause(getClass().getName(), isVisible());
        super.onPause();
    }

    @Override
    public void onResume() {
        NBSFragmentSession.fragmentSessionResumeBegin(getClass().getName(), "com.dormevio.zhiyue.android.view.activity.region.FragmentNeibour");
        super.onResume();
        NBSFragmentSession.fragmentSessionResumeEnd(getClass().getName(), "com.dormevio.zhiyue.android.view.activity.region.FragmentNeibour");
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(getClass().getName(), "com.dormevio.zhiyue.android.view.activity.region.FragmentNeibour");
        super.onStart();
        NBSFragmentSession.fragmentStartEnd(getClass().getName(), "com.dormevio.zhiyue.android.view.activity.region.FragmentNeibour");
    }
}
