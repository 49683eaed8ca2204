/*
 * Shows one of two panels, chosen by whether zhiyueModel.isMe holds for the shop id. A customer
 * can join or leave the shop's members. The owner can open a card for a typed member id and send a
 * typed notice to the group. Each button starts an OrderTasks call, and the outcome is written
 * into the single state line, through StateListener for action answers or through an inline
 * listener when opening a card.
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
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.order.OrderItemMeta;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.coupon.ActionMessageTask;
import com.dormevio.zhiyue.android.view.coupon.OrderTasks;

/**
 * A shop's member card. A customer joins the shop's members or leaves them; the shop's owner opens
 * a member's card and sends a notice to the shop's member group.
 */
public class MemberCardActivity extends ZhiyueActivity {

    String shopId;
    ZhiyueModel zhiyueModel;
    OrderTasks orderTasks;
    TextView stateText;

    public static void start(Activity activity, String shopId) {
        activity.startActivity(new Intent(activity, MemberCardActivity.class).putExtra("shopId", shopId));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_member_card);
        shopId = getIntent().getStringExtra("shopId");
        zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
        orderTasks = new OrderTasks(zhiyueModel);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.member_card);
        stateText = (TextView) findViewById(R.id.mb_tv_state);
        // Only one panel is visible; the hidden one's buttons keep their listeners but cannot be
        // tapped while hidden.
        boolean owner = zhiyueModel.isMe(shopId);
        findViewById(R.id.mb_customer).setVisibility(owner ? View.GONE : View.VISIBLE);
        findViewById(R.id.mb_owner).setVisibility(owner ? View.VISIBLE : View.GONE);
        findViewById(R.id.mb_btn_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The done text is chosen per button and shown only on success.
                orderTasks.joinMember(shopId, new StateListener(R.string.member_joined));
            }
        });
        findViewById(R.id.mb_btn_leave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderTasks.removeMember(shopId, new StateListener(R.string.member_left));
            }
        });
        findViewById(R.id.mb_btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read when the button is tapped, so the id typed last is sent; an empty field is
                // sent as an empty string.
                String memberId = ((EditText) findViewById(R.id.mb_et_member)).getText().toString().trim();
                orderTasks.openMember(shopId, memberId, new OrderTasks.OrderResultListener<OrderItemMeta>() {
                    @Override
                    public void onBegin() {
                    }

                    @Override
                    public void onResult(Exception e, OrderItemMeta card) {
                        // Success needs no error and a returned card; otherwise the line shows the
                        // fail text plus any exception message.
                        stateText.setText(e == null && card != null ? getString(R.string.member_opened)
                                : getString(R.string.action_fail) + (e != null ? e.getMessage() : ""));
                    }
                });
            }
        });
        findViewById(R.id.mb_btn_notice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = ((EditText) findViewById(R.id.mb_et_notice)).getText().toString().trim();
                // In this call the notice text comes first and the shop id second.
                orderTasks.memberGroupNotice(text, shopId, new StateListener(R.string.member_notice_sent));
            }
        });
    }

    /**
     * Shows what became of an action: its done text, or why it failed.
     */
    class StateListener implements ActionMessageTask.ActionListener {
        /**
         * String resource shown on success.
         */
        final int doneText;

        StateListener(int doneText) {
            this.doneText = doneText;
        }

        @Override
        public void onBegin() {
        }

        @Override
        public void handle(Exception e, ActionMessage message) {
            // Code 0 means done; any other code, or a missing answer, is a failure.
            if (e == null && message != null && message.getCode() == 0) {
                stateText.setText(doneText);
            } else {
                // The failure reason is the exception's message if there is one, otherwise the
                // answer's own message, otherwise nothing; a missing answer therefore shows only
                // the fail text.
                stateText.setText(getString(R.string.action_fail) + (e != null ? e.getMessage() : message == null ? "" : message.getMessage()));
            }
        }
    }
}
