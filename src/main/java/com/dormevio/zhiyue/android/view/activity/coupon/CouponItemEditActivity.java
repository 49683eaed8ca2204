/*
 * Fills in and sends a shop's coupon offer. With an itemId, initViews fetches that offer and fills
 * the form when it returns; without one the form starts empty. commit checks the title and count,
 * disables the button, and sends either a new offer or an update of itemId. Both report to one
 * listener that finishes with RESULT_OK on success, so the screen that started this one can
 * reload.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMeta;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.coupon.CouponTasks;

/**
 * The form of a shop's coupon offer: a new one, or the one that itemId names (loaded first). It
 * ends with RESULT_OK once sent.
 */
public class CouponItemEditActivity extends ZhiyueActivity {

    /**
     * couponId goes with every submit; an itemId of null means a new offer and decides the header,
     * the fetch and which submit call is made.
     */
    String couponId;
    String itemId;
    CouponTasks couponTasks;
    EditText titleEdit;
    EditText descEdit;
    EditText addressEdit;
    EditText validityEdit;
    EditText totalEdit;
    EditText startTimeEdit;
    View commitButton;

    public static void start(Activity activity, String couponId, String itemId, int requestCode) {
        activity.startActivityForResult(new Intent(activity, CouponItemEditActivity.class).putExtra("couponId", couponId)
                .putExtra("itemId", itemId), requestCode);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_coupon_item_edit);
        couponId = getIntent().getStringExtra("couponId");
        itemId = getIntent().getStringExtra("itemId");
        couponTasks = new CouponTasks(ZhiyueApplication.getInstance().getZhiyueModel());
        ((TextView) findViewById(R.id.header_title)).setText(itemId == null ? R.string.coupon_new : R.string.coupon_edit);
        titleEdit = (EditText) findViewById(R.id.ce_et_title);
        descEdit = (EditText) findViewById(R.id.ce_et_desc);
        addressEdit = (EditText) findViewById(R.id.ce_et_address);
        validityEdit = (EditText) findViewById(R.id.ce_et_validity);
        totalEdit = (EditText) findViewById(R.id.ce_et_total);
        startTimeEdit = (EditText) findViewById(R.id.ce_et_start_time);
        commitButton = findViewById(R.id.ce_btn_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
        if (itemId != null) {
            // A failed fetch only shows a toast; the form stays empty, and a later commit still
            // sends an update of itemId with whatever has been typed.
            couponTasks.getCouponInfo(itemId, new CouponTasks.CouponItemListener() {
                @Override
                public void onBegin() {
                }

                @Override
                public void onResult(Exception e, CouponItemMeta item) {
                    if (e != null || item == null) {
                        ToastUtils.showMessage(getActivity(), getString(R.string.get_fail) + (e != null ? e.getMessage() : ""));
                        return;
                    }
                    titleEdit.setText(item.getTitle());
                    descEdit.setText(item.getDesc());
                    addressEdit.setText(item.getAddress());
                    validityEdit.setText(item.getValidity());
                    // The count is turned into text here so that commit can parse it back.
                    totalEdit.setText(String.valueOf(item.getTotal()));
                    startTimeEdit.setText(item.getStartTime());
                }
            });
        }
    }

    /**
     * Sends the offer; it needs a title and a number of coupons above 0.
     */
    final void commit() {
        String title = titleEdit.getText().toString().trim();
        int total;
        try {
            // Text that is not a whole number, empty text included, becomes 0 and so fails the
            // check below; for example "12a" gives 0 and the coupon_total_invalid message.
            total = Integer.parseInt(totalEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            total = 0;
        }
        if (StringUtils.isBlank(title) || total <= 0) {
            // A blank title is reported before the count; when both are wrong, only the title
            // message shows.
            ToastUtils.showMessage(this, getString(StringUtils.isBlank(title) ? R.string.ticket_title_required : R.string.coupon_total_invalid));
            return;
        }
        // Kept off while the submit is pending so the offer is sent once; only a failure enables
        // it again, since a success closes the screen.
        commitButton.setEnabled(false);
        CouponTasks.CouponItemListener listener = new CouponTasks.CouponItemListener() {
            @Override
            public void onBegin() {
            }

            @Override
            public void onResult(Exception e, CouponItemMeta item) {
                if (e != null || item == null) {
                    commitButton.setEnabled(true);
                    ToastUtils.showMessage(getActivity(), getString(R.string.submit_fail) + (e != null ? e.getMessage() : ""));
                    return;
                }
                ToastUtils.showMessage(getActivity(), getString(R.string.submit_success));
                // RESULT_OK lets a caller such as CouponItemListActivity, which waits under
                // REQUEST_EDIT, load its list again.
                setResult(RESULT_OK);
                finish();
            }
        };
        String desc = descEdit.getText().toString().trim();
        String address = addressEdit.getText().toString().trim();
        String validity = validityEdit.getText().toString().trim();
        String startTime = startTimeEdit.getText().toString().trim();
        // The two calls take different argument lists; the update is given itemId so that it
        // changes that offer.
        if (itemId == null) {
            couponTasks.submitNewCoupon(couponId, title, null, desc, address, validity, total, startTime, listener);
        } else {
            couponTasks.submitUpdateCoupon(couponId, itemId, title, null, startTime, address, validity, total, listener);
        }
    }
}
