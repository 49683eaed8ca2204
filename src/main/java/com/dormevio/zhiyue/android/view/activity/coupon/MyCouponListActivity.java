/*
 * Lists the user's coupons on two tabs and lets the user hand one back. select sets status, marks
 * the tab and loads the first page through PageListener. PageListener replaces the shown list and
 * sets the footer, and a load-more then asks for the next page with the same status. When started
 * with an offerId, the screen first tries to take a coupon of that offer and only then selects the
 * unused tab, so the list loads after the take has finished.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.CouponTasks;

import java.util.ArrayList;
import java.util.List;

/**
 * The coupons the user took, unused (status 0) or used (1), a page at a time; one is handed back
 * here. Opened with an offer's id, the screen first takes a coupon of it.
 */
public class MyCouponListActivity extends ZhiyueActivity {

    /**
     * An answer whose count is below PAGE means there is no further page.
     */
    static final int PAGE = 20;

    CouponTasks couponTasks;
    /**
     * The selected tab, 0 for unused or 1 for used; load-more and removal read it, so it must
     * match the tab on show.
     */
    int status;
    LoadMoreListView listView;
    TextView unusedTab;
    TextView usedTab;
    final List<CouponItemMeta> coupons = new ArrayList<CouponItemMeta>();
    final CouponAdapter adapter = new CouponAdapter();

    public static void start(Activity activity, String offerId) {
        activity.startActivity(new Intent(activity, MyCouponListActivity.class).putExtra("offerId", offerId));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_coupon_list);
        couponTasks = new CouponTasks(ZhiyueApplication.getInstance().getZhiyueModel());
        ((TextView) findViewById(R.id.header_title)).setText(R.string.coupon_mine);
        listView = (LoadMoreListView) findViewById(R.id.mc_list);
        listView.setAdapter(adapter);
        unusedTab = (TextView) findViewById(R.id.mc_tab_unused);
        usedTab = (TextView) findViewById(R.id.mc_tab_used);
        unusedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(0);
            }
        });
        usedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(1);
            }
        });
        String offerId = getIntent().getStringExtra("offerId");
        // Both success and failure of the take end in select(0), so the list loads either way;
        // without an offerId it loads at once.
        if (offerId != null) {
            couponTasks.getCouponForCustomer(offerId, "", "", new CouponTasks.CouponItemListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onResult(Exception e, CouponItemMeta coupon) {
                    ToastUtils.showMessage(getActivity(), e == null && coupon != null ? getString(R.string.coupon_taken)
                            : getString(R.string.coupon_take_fail) + (e != null ? e.getMessage() : ""));
                    select(0);
                }
            });
        } else {
            select(0);
        }
    }

    final void select(int status) {
        this.status = status;
        // Exactly one tab is marked: any status other than 0 selects the used tab.
        unusedTab.setSelected(status == 0);
        usedTab.setSelected(status != 0);
        // The first page comes from loadNewCoupons and each load-more from loadCoupons, both with
        // the current status.
        couponTasks.loadNewCoupons(status, new PageListener(true));
    }

    /**
     * Shows the list after a page came: all the coupons held so far.
     */
    class PageListener implements CouponTasks.CouponItemsListener {
        final boolean first;

        PageListener(boolean first) {
            this.first = first;
        }

        @Override
        public void onBegin() {
        }

        @Override
        public void onResult(Exception e, CouponItemMetas list, int count) {
            if (e != null || list == null) {
                ToastUtils.showMessage(getActivity(), getString(R.string.get_fail) + (e != null ? e.getMessage() : ""));
                return;
            }
            // The answer replaces the whole list, so it holds everything fetched so far, not just
            // the last page.
            coupons.clear();
            coupons.addAll(list.getItems());
            adapter.notifyDataSetChanged();
            if (coupons.isEmpty()) {
                listView.setNoData();
            } else if (count < PAGE) {
                listView.setNoMoreData();
            } else {
                listView.setMore(new LoadMoreListView.LoadMoreCallback() {
                    @Override
                    public boolean onLoadMore() {
                        // status is read when the load-more fires, so after a tab switch it
                        // follows the new tab.
                        couponTasks.loadCoupons(status, new PageListener(false));
                        return true;
                    }
                });
            }
        }
    }

    class CouponAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return coupons.size();
        }

        @Override
        public Object getItem(int position) {
            return coupons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so the remove listener is set again each time to hold this row's
            // coupon.
            View view = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.item_my_coupon, parent, false);
            final CouponItemMeta coupon = coupons.get(position);
            ((TextView) view.findViewById(R.id.mc_tv_title)).setText(coupon.getTitle());
            ((TextView) view.findViewById(R.id.mc_tv_code)).setText(coupon.getCode());
            ((TextView) view.findViewById(R.id.mc_tv_validity)).setText(coupon.getValidity());
            view.findViewById(R.id.mc_btn_remove).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The coupon is removed by its code, together with the current tab's status.
                    couponTasks.removeCouponForCustomer(coupon.getCode(), status, new CouponTasks.CouponItemListener() {
                        @Override
                        public void onBegin() {
                        }

                        @Override
                        public void onResult(Exception e, CouponItemMeta removed) {
                            // Only an exception counts as failure; the returned item is not
                            // checked.
                            ToastUtils.showMessage(getActivity(), e == null ? getString(R.string.action_success)
                                    : getString(R.string.action_fail) + e.getMessage());
                            // Reloads the current tab from the first page whatever the outcome.
                            select(status);
                        }
                    });
                }
            });
            return view;
        }
    }
}
