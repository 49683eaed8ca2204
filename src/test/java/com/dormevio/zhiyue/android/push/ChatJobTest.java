/*
 * Checks that chat messages reach ConversationActivity and its row providers. Each test opens a
 * private conversation with u7 from the kit's address, feeds messages into the IM client with
 * receiveMessage, calls TestBackend.finish, and then reads rows from the conversation's ListView
 * adapter. Listeners set on the IM singletons are removed in finally blocks so they do not reach
 * later tests. The backend is started fresh for each test and stopped after it.
 */
package com.dormevio.zhiyue.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.utils.im.Customize3OnlyTextMessage;
import com.dormevio.zhiyue.android.utils.im.OpenRedPackageMessage;
import com.dormevio.zhiyue.android.utils.im.RongCloudEvent;
import com.dormevio.zhiyue.android.view.activity.chatting.ConversationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.rong.imkit.RongContext;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

/**
 * Job 42: a chat message that the IM hands in shows in its conversation through the provider that
 * the app registered for its kind, and counts as received.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {

    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Depth-first, pre-order search that checks the root itself first, then children in index
     * order; it returns the first view of the type, or null if none is found.
     */
    static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A private chat with u7 as the app opens it: by the kit's address of the conversation. */
    static ActivityController<ConversationActivity> openChat() {
        // Carries targetId u7 and title Tom as query parameters; the test asserts the title on the
        // opened screen.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.dormevio.zhiyue.android/conversation/private?targetId=u7&title=Tom"));
        // The component is resolved from the activity whose intent filter matches the address and
        // set on the Intent, so Robolectric builds that activity.
        return Robolectric.buildActivity(ConversationActivity.class,
                intent.setComponent(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0)
                        .activityInfo.getComponentName())).setup();
    }

    /**
     * The sender id is the same as the targetId, and the conversation type is always PRIVATE; the
     * caller chooses the direction.
     */
    static void receive(Message.MessageDirection direction, String targetId, MessageContent content) {
        RongIMClient.getInstance().receiveMessage(new Message(Conversation.ConversationType.PRIVATE, targetId, targetId,
                direction, content));
    }

    @Test
    public void receivedCardMessageShowsInItsConversationWithItsProvider() {
        ActivityController<ConversationActivity> controller = openChat();
        // Collects each count passed to the handler, in the order it arrives.
        List<Integer> counts = new ArrayList<>();
        RongCloudEvent.IChattingMessageCountHandle handle = counts::add;
        RongCloudEvent.getInstance().addChattingMessageCountHandle(handle);
        try {
            // A card whose extra holds the top and bottom titles and one link with wanType 4.
            String json = "{\"content\":\"任务\",\"extra\":{\"topTitle\":\"今日任务\",\"bottomTitle\":\"去完成\","
                    + "\"links\":[{\"wanType\":4,\"text\":\"签到一次\"}]}}";
            Customize3OnlyTextMessage card = new Customize3OnlyTextMessage(json.getBytes(StandardCharsets.UTF_8));
            receive(Message.MessageDirection.RECEIVE, "u7", card);
            // A message of another conversation stays out of this one.
            receive(Message.MessageDirection.RECEIVE, "u8", card);
            TestBackend.finish();

            ListView list = find(controller.get().getWindow().getDecorView(), ListView.class);
            assertEquals("Tom", controller.get().getTitle().toString());
            // Only u7's message is in this conversation's adapter.
            assertEquals(1, list.getAdapter().getCount());
            // Passing a null convertView makes the adapter build a new row to inspect.
            View row = list.getAdapter().getView(0, null, list);
            assertEquals("今日任务", ((TextView) row.findViewById(R.id.tv_ic3m_title)).getText().toString());
            assertEquals("去完成", ((TextView) row.findViewById(R.id.tv_ic3m_link)).getText().toString());
            assertEquals("签到一次", ((TextView) row.findViewById(R.id.tv_ic3s4i_content)).getText().toString());
            // Each message received counts, whichever conversation shows it.
            assertEquals(2, counts.size());
            // The two counts are consecutive: if the first is n, the second is n + 1.
            assertEquals(counts.get(0) + 1, counts.get(1).intValue());
        } finally {
            // Removed so that the singleton does not call this handler in later tests.
            RongCloudEvent.getInstance().removeChattingMessageCountHandle(handle);
        }
    }

    @Test
    public void longPressOnAReceivedPortraitAsksOneListenerOnce() {
        ListView list = find(openChat().get().getWindow().getDecorView(), ListView.class);
        // A card with content only and no extra.
        receive(Message.MessageDirection.RECEIVE, "u7", new Customize3OnlyTextMessage("{\"content\":\"hi\"}".getBytes(StandardCharsets.UTF_8)));
        TestBackend.finish();
        List<String> calls = new ArrayList<>();
        RongContext.ConversationClickListener click = new RongContext.ConversationClickListener() {
            public boolean onMessageLongClick(Context c, View v, Message m) { return false; }
            // Records "click" and returns true to consume the long press.
            public boolean onUserPortraitLongClick(Context c, Conversation.ConversationType t, UserInfo u, String id) { calls.add("click"); return true; }
        };
        try {
            // Only the click listener: it is asked and consumes the long press.
            RongContext.getInstance().setConversationClickListener(click);
            // performLongClick returns true only when a listener consumed the long press on the
            // left portrait view.
            assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.rc_left).performLongClick());
            assertEquals(Arrays.asList("click"), calls);
            // With a behavior listener too, only the behavior listener is asked, once.
            calls.clear();
            RongContext.getInstance().setConversationBehaviorListener(new RongContext.ConversationBehaviorListener() {
                public boolean onMessageLongClick(Context c, View v, Message m) { return false; }
                public boolean onUserPortraitLongClick(Context c, Conversation.ConversationType t, UserInfo u) { calls.add("behavior"); return true; }
            });
            assertTrue(list.getAdapter().getView(0, null, list).findViewById(R.id.rc_left).performLongClick());
            assertEquals(Arrays.asList("behavior"), calls);
        } finally {
            // Both listeners are cleared on the singleton context, even when an assertion fails.
            RongContext.getInstance().setConversationClickListener(null);
            RongContext.getInstance().setConversationBehaviorListener(null);
        }
    }

    @Test
    public void aCardMessageSentReachesTheOtherSideWithItsContentAndExtra() {
        ListView list = find(openChat().get().getWindow().getDecorView(), ListView.class);
        Customize3OnlyTextMessage sent = new Customize3OnlyTextMessage(
                "{\"content\":\"任务\",\"extra\":{\"topTitle\":\"今日任务\",\"bottomTitle\":\"去完成\"}}".getBytes(StandardCharsets.UTF_8));
        // The other side gets the message as decoded from the bytes that the sending side encoded.
        Customize3OnlyTextMessage arrived = new Customize3OnlyTextMessage(sent.encode());
        receive(Message.MessageDirection.RECEIVE, "u7", arrived);
        TestBackend.finish();

        assertEquals("任务", arrived.getContent());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("今日任务", ((TextView) row.findViewById(R.id.tv_ic3m_title)).getText().toString());
        assertEquals("去完成", ((TextView) row.findViewById(R.id.tv_ic3m_link)).getText().toString());
    }

    @Test
    public void openedRedPacketNamesTheOtherSideByItsDirection() {
        ListView list = find(openChat().get().getWindow().getDecorView(), ListView.class);
        // One payload with a sender name, Tom, and a receiver name, Ann, is used for both
        // directions.
        byte[] opened = "{\"extra\":{\"sendUserName\":\"Tom\",\"recvUserName\":\"Ann\"}}".getBytes(StandardCharsets.UTF_8);
        // Rows follow arrival order: the SEND message is row 0 and the RECEIVE message is row 1.
        receive(Message.MessageDirection.SEND, "u7", new OpenRedPackageMessage(opened));
        receive(Message.MessageDirection.RECEIVE, "u7", new OpenRedPackageMessage(opened));
        TestBackend.finish();

        // With direction SEND, the text names the sender: you received Tom's packet.
        assertEquals("你领取了Tom的红包", ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.tv_iorpm_content)).getText().toString());
        // With direction RECEIVE, the text names the receiver: Ann received your packet.
        assertEquals("Ann领取了你的红包", ((TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.tv_iorpm_content)).getText().toString());
    }
}
