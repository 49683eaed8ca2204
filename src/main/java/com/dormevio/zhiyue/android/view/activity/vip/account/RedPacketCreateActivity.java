package com.dormevio.zhiyue.android.view.activity.vip.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.im.IMUserInfo;
import com.dormevio.zhiyue.android.utils.im.SendRedPackageMessage;
import com.dormevio.zhiyue.android.view.activity.ZhiyueSlideActivity;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

/**
 * The screen that makes a red packet for a chat: opened from the chat's red packet plugin with the
 * conversation's target. The amount and the words make the red packet's order, paid on its pay
 * screen; once paid, the red packet's message goes to the target's conversation.
 */
public class RedPacketCreateActivity extends ZhiyueSlideActivity {

    static final int REQUEST_PAY = 1;

    String targetId;
    String orderId;

    public static Intent createIntent(Context context, String targetId) {
        return new Intent(context, RedPacketCreateActivity.class).putExtra("targetId", targetId);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        targetId = getIntent().getStringExtra("targetId");
        if (savedInstanceState != null) {
            orderId = savedInstanceState.getString("orderId");
        }
        setContentView(R.layout.activity_red_packet_create);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.red_packet_send);
        findViewById(R.id.btn_rpc_send).setOnClickListener(new RedPacketSendClickListener(this));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("orderId", orderId);
    }

    final String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
            String words = text(R.id.et_rpc_words);
            SendRedPackageMessage content = SendRedPackageMessage.obtain(new IMUserInfo(user.getId(), user.getName(),
                    Uri.parse(ApiConfig.getImageUrl(user.getAvatar()))), words, "{\"task\":\"" + orderId + "\"}");
            RongIMClient.getInstance().sendMessage(Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content),
                    words, null, null);
            setResult(RESULT_OK);
            finish();
        }
    }
}
