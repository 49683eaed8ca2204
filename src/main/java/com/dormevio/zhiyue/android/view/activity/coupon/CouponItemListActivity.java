/*
 * Lists the offers of one coupon set and manages them. load asks CouponTasks for a page and
 * replaces the adapter's items with the answer. It then sets the list's footer to no data, no
 * more, or a load-more callback that calls load again. After a successful toggle or removal, or an
 * edit that returns RESULT_OK under REQUEST_EDIT, load(true) runs, so the list is fetched again
 * rather than patched. ChangeListener serves both kinds of listener that the change calls report
 * to.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.ActionMessageTask;
import com.dormevio.zhiyue.android.view.coupon.CouponTasks;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A shop's coupon offers, a page at a time: a new one is added, one is edited, stops or starts
 * handing out, or is removed.
 */
public class CouponItemListActivity extends ZhiyueActivity {

    /**
     * Page size used to judge whether more offers remain.
     */
    static final int PAGE = 20;
    static final int REQUEST_EDIT = 1;

    String couponId;
    CouponTasks couponTasks;
    LoadMoreListView listView;
    /**
     * Backing list of ItemAdapter; it is replaced whole in load's callback, and
     * notifyDataSetChanged must follow each change.
     */
    final List<CouponItemMeta> items = new ArrayList<CouponItemMeta>();
    final ItemAdapter adapter = new ItemAdapter();

    public static void start(Activity activity, String couponId) {
        activity.startActivity(new Intent(activity, CouponItemListActivity.class).putExtra("couponId", couponId));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon_item_list);
        couponId = getIntent().getStringExtra("couponId");
        couponTasks = new CouponTasks(ZhiyueApplication.getInstance().getZhiyueModel());
        ((TextView) findViewById(R.id.header_title)).setText(R.string.coupon_items);
        listView = (LoadMoreListView) findViewById(R.id.ci_list);
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                load(true);
            }
        });
        findViewById(R.id.ci_btn_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CouponItemEditActivity.start(getActivity(), couponId, null, REQUEST_EDIT);
            }
        });
        load(true);
    }

    /**
     * The first page (refresh), or the next one.
     */
    final void load(final boolean refresh) {
        // Number of items held before this request: 0 on refresh, otherwise the current size, used
        // below to see how many the answer added.
        final int before = refresh ? 0 : items.size();
        // refresh is passed through to the tasks as the last argument; the screen itself keeps no
        // page counter.
        couponTasks.loadCouponList(couponId, 0, new CouponTasks.CouponItemsListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onResult(Exception e, CouponItemMetas coupons, int count) {
                // Ends the pull-to-refresh state whether or not the load worked.
                listView.onRefreshComplete();
                if (e != null || coupons == null) {
                    ToastUtils.showMessage(getActivity(), getString(R.string.get_fail) + (e != null ? e.getMessage() : ""));
                    return;
                }
                // The answer's items replace the whole list, so the answer is taken to hold every
                // page fetched so far.
                items.clear();
                items.addAll(coupons.getItems());
                adapter.notifyDataSetChanged();
                if (items.isEmpty()) {
                    listView.setNoData();
                } else if (count - before < PAGE) {
                    listView.setNoMoreData();
                } else {
                    listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                        @Override
                        public boolean onLoadMore() {
                            load(false);
                            return true;
                        }
                    });
                }
            }
        }, refresh);
    }

    /**
     * Told what became of a change to one offer; a success loads the list again.
     */
    class ChangeListener implements CouponTasks.CouponItemListener, ActionMessageTask.ActionListener {
        @Override
        public void onBegin() {
        }

        @Override
        public void onResult(Exception e, CouponItemMeta coupon) {
            // A change reported as an item succeeds when there is no error and an item came back.
            done(e == null && coupon != null, e);
        }

        @Override
        public void handle(Exception e, ActionMessage message) {
            // A non-zero code counts as failure, and its message text is wrapped in an Exception
            // so that done shows it; a null message leaves just the fail text.
            done(e == null && message != null && message.getCode() == 0, e != null ? e : message == null ? null : new Exception(message.getMessage()));
        }

        void done(boolean succeeded, Exception e) {
            ToastUtils.showMessage(getActivity(), succeeded ? getString(R.string.action_success)
                    : getString(R.string.action_fail) + (e != null ? e.getMessage() : ""));
            if (succeeded) {
                // Only a success reloads; after a failure the list stays as it is.
                load(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new or edited offer saved in CouponItemEditActivity returns RESULT_OK; leaving that
        // screen without saving does not reload.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            load(true);
        }
    }

    class ItemAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so every listener below is set again for this position's item
            // instead of keeping the one from the row's last use.
            View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_coupon_item, parent, false);
            final CouponItemMeta item = items.get(position);
            ((TextView) view.findViewById(R.id.ci_tv_title)).setText(item.getTitle());
            ((TextView) view.findViewById(R.id.ci_tv_count)).setText(getString(R.string.coupon_taken_of, item.getTaken(), item.getTotal()));
            TextView switchButton = (TextView) view.findViewById(R.id.ci_btn_switch);
            // Status 1 shows the stop label and sends "0"; any other status shows start and sends
            // "1".
            switchButton.setText(item.getStatus() == 1 ? R.string.coupon_stop : R.string.coupon_start);
            switchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    couponTasks.updateCouponParam(item.getId(), "status", item.getStatus() == 1 ? "0" : "1", new ChangeListener());
                }
            });
            view.findViewById(R.id.ci_btn_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    couponTasks.removeCouponItem(couponId, 0, item.getId(), new ChangeListener());
                }
            });
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CouponItemEditActivity.start(getActivity(), couponId, item.getId(), REQUEST_EDIT);
                }
            });
            return view;
        }
    }
}
