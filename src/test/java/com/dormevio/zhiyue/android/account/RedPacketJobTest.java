/*
 * Drives the red packet flow against TestBackend. A private chat with bob is opened from its
 * conversation URI, and its red packet button opens RedPacketCreateActivity. Sending with an
 * amount opens RedPackagePayActivity for the new order, and a PayTask status of "9000" lets the
 * payment mark that order paid on the backend. The chat gets the red packet message only when the
 * create screen receives the pay screen's result, which the tests hand over themselves. The second
 * test recreates the create screen in between to check that the order it sends survives.
 */
package com.dormevio.zhiyue.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AccountArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.utils.im.SendRedPackageMessage;
import com.dormevio.zhiyue.android.view.activity.chatting.ConversationActivity;
import com.dormevio.zhiyue.android.view.activity.pay.RedPackagePayActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.RedPacketCreateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.model.UIMessage;

/**
 * A red packet in a chat: the chat's red packet plugin opens its screen, whose amount and words make
 * the order; paid on the red packet's pay screen, its message goes to the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobTest {

    BackendServer backend;
    Users.User bob;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        AccountRig.signIn(backend, "alice", "13900000001");
        bob = backend.getData().users.create("bob", "13900000002", "secret");
    }

    @After
    public void tearDown() {
        // The PayTask status is set back after each test so a "9000" set by one test cannot leak
        // into the next.
        PayTask.setResultStatus("6001");
        backend.stop();
    }

    /**
     * Depth-first search that returns the first view of the given type; a non-null text is read
     * through Button, so text is only given when looking for buttons.
     */
    static <T extends View> T find(View view, Class<T> type, String text) {
        if (type.isInstance(view) && (text == null || text.equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The chat with bob, its red packet plugin pressed. */
    ConversationActivity chatWithBobAndItsRedPacketPressed() {
        // The intent is resolved through the package manager to the activity registered for this
        // URI, so the chat is built the way a link to it would start it.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.dormevio.zhiyue.android/conversation/private?targetId="
                + bob.id + "&title=bob"));
        ConversationActivity chat = Robolectric.buildActivity(ConversationActivity.class, intent.setComponent(
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.getComponentName()))
                .setup().get();
        // Clicks the chat's button labelled 红包 (red packet), which starts the create screen.
        find(chat.getWindow().getDecorView(), Button.class, "红包").performClick();
        return chat;
    }

    @Test
    public void thePaidRedPacketGoesToTheChat() {
        ConversationActivity chat = chatWithBobAndItsRedPacketPressed();
        RedPacketCreateActivity create = AccountRig.started(chat, RedPacketCreateActivity.class).get();

        create.findViewById(R.id.btn_rpc_send).performClick();
        TestBackend.finish();
        // Sending with no amount is refused with a toast asking for the red packet amount.
        assertEquals("请输入红包金额", ShadowToast.getTextOfLatestToast());

        ((EditText) create.findViewById(R.id.et_rpc_amount)).setText("6");
        ((EditText) create.findViewById(R.id.et_rpc_words)).setText("新年快乐");
        create.findViewById(R.id.btn_rpc_send).performClick();
        TestBackend.finish();
        // The started pay intent is kept so that its result can be handed back to the create
        // screen later.
        Intent payIntent = shadowOf(create).peekNextStartedActivityForResult().intent;
        RedPackagePayActivity pay = AccountRig.started(create, RedPackagePayActivity.class).get();
        // An amount of 6 appears on the pay screen as 6.00元, with two decimals.
        assertEquals("6.00元", AccountRig.text(pay, R.id.tv_panp_order_amount));
        PayTask.setResultStatus("9000");
        PayJobTest.pay(pay);
        AccountRig.await(pay::isFinishing);
        // The backend holds only this one order, so the first value is the order the send created.
        AccountArea.Order order = backend.getData().state(AccountArea.AccountState.class).orders.values().iterator().next();
        assertTrue(order.paid);
        ListView messages = find(chat.getWindow().getDecorView(), ListView.class, null);
        // Paying alone adds no message; the chat stays empty until the create screen gets the
        // result.
        assertEquals(0, messages.getAdapter().getCount());

        // The pay screen's result code and data are passed to the create screen by hand; this is
        // what makes it finish with RESULT_OK and send the message.
        shadowOf(create).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        assertTrue(create.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        assertEquals(1, messages.getAdapter().getCount());
        SendRedPackageMessage sent = (SendRedPackageMessage) ((UIMessage) messages.getAdapter().getItem(0)).getContent();
        assertEquals("新年快乐", sent.getContent());
        // The message's task carries the paid order's id, which ties the chat message to that
        // order.
        assertEquals(order.id, sent.getTask());
        assertFalse(chat.isFinishing());
    }

    @Test
    public void aRedPacketScreenRecreatedWhileItsOrderIsPaidStillSendsThatOrder() {
        ConversationActivity chat = chatWithBobAndItsRedPacketPressed();
        ActivityController<RedPacketCreateActivity> create = AccountRig.started(chat, RedPacketCreateActivity.class);
        ((EditText) create.get().findViewById(R.id.et_rpc_amount)).setText("6");
        create.get().findViewById(R.id.btn_rpc_send).performClick();
        TestBackend.finish();
        Intent payIntent = shadowOf(create.get()).peekNextStartedActivityForResult().intent;
        RedPackagePayActivity pay = AccountRig.started(create.get(), RedPackagePayActivity.class).get();
        // The create screen is recreated while the pay screen is open, so the result arrives at a
        // new instance that never performed the send.
        create.recreate();
        PayTask.setResultStatus("9000");
        PayJobTest.pay(pay);
        AccountRig.await(pay::isFinishing);

        shadowOf(create.get()).receiveResult(payIntent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        ListView messages = find(chat.getWindow().getDecorView(), ListView.class, null);
        SendRedPackageMessage sent = (SendRedPackageMessage) ((UIMessage) messages.getAdapter().getItem(0)).getContent();
        // The new instance still sends the id of the order made before the recreation.
        assertEquals(backend.getData().state(AccountArea.AccountState.class).orders.values().iterator().next().id, sent.getTask());
    }
}
