/*
 * Checks how FollowHelper spreads badge counts to registered counters. Each counter is registered
 * with a type, a clip id and a variant. Counters under the same type and clip get an update, while
 * one under another clip of the same type does not. The registry is static and cleared in setUp,
 * so counters from one test do not receive another's updates. One test also shows a clip feed
 * through MainPage to check that the clip's counters reset, and another drives chat counts through
 * RongCloudEvent.
 */
package com.dormevio.zhiyue.android.feeds;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.im.RongCloudEvent;
import com.dormevio.zhiyue.android.view.activity.main.FeedMeta;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.activity.main.MainPage;
import com.dormevio.zhiyue.android.view.badge.ButtonCounter;
import com.dormevio.zhiyue.android.view.badge.CappedButtonCounter;
import com.dormevio.zhiyue.android.view.badge.DotButtonCounter;
import com.dormevio.zhiyue.android.view.badge.FollowHelper;
import com.dormevio.zhiyue.android.view.badge.TextViewCounter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 44: the badges: counts added and set on the counters of their type and clip (numbers, capped
 * numbers, dots), unread chats on the chat's counter, and a clip's counters cleared once its feed
 * is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class BadgeJobTest {

    BackendServer backend;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // FollowHelper's registry outlives each test, so it is emptied before new counters are
        // registered.
        FollowHelper.getRegistry().clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void countsShowOnTheCountersOfTheirClipUntilItsFeedIsShown() {
        Button tab = new Button(activity);
        Button other = new Button(activity);
        FollowHelper.register(new ButtonCounter(tab), 3, "c1", 0);
        FollowHelper.register(new ButtonCounter(other), 3, "c2", 0);

        // Two adds of 2 and 3 for type 3 and clip c1 sum to 5 on tab, while other, on clip c2,
        // keeps its empty text.
        FollowHelper.updateCount(activity, FollowHelper.ACTION_ADD, 2, 3, "c1", false);
        FollowHelper.updateCount(activity, FollowHelper.ACTION_ADD, 3, 3, "c1", false);
        assertEquals("5", tab.getText().toString());
        assertEquals(View.VISIBLE, tab.getVisibility());
        assertEquals("", other.getText().toString());

        // Two items are seeded for c1 so its feed has content to show.
        FeedsTestSupport.addClipItems(backend, "c1", 2);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        // Showing the c1 clip feed resets that clip's counter to "0" and makes it invisible.
        new MainPage(activity, new GridMenuParams("c1", "本地", FeedMeta.FeedType.CLIP_FEED, MainPage.SHOW_TYPE_GRID,
                true, false, null, null), container, null, null).show();
        TestBackend.finish();
        assertEquals("0", tab.getText().toString());
        assertEquals(View.INVISIBLE, tab.getVisibility());
    }

    @Test
    public void cappedAndDotCountersAndTheVariantsOfOneClip() {
        Button capped = new Button(activity);
        Button dot = new Button(activity);
        FollowHelper.register(new CappedButtonCounter(capped, 99), 5, "c3", 0);
        FollowHelper.register(new DotButtonCounter(dot), 5, "c3", 1);
        // Setting 120 with a cap of 99 shows "99+". The dot counter on the same clip, with variant
        // 1, shows no text but becomes visible.
        FollowHelper.updateCount(activity, FollowHelper.ACTION_SET, 120, 5, "c3", false);
        assertEquals("99+", capped.getText().toString());
        assertEquals("", dot.getText().toString());
        assertEquals(View.VISIBLE, dot.getVisibility());

        // A count equal to the cap shows the plain number, and a count of 0 hides both the capped
        // and the dot counter.
        FollowHelper.updateCount(activity, FollowHelper.ACTION_SET, 99, 5, "c3", false);
        assertEquals("99", capped.getText().toString());
        FollowHelper.updateCount(activity, FollowHelper.ACTION_SET, 0, 5, "c3", false);
        assertEquals(View.INVISIBLE, capped.getVisibility());
        assertEquals(View.INVISIBLE, dot.getVisibility());
    }

    @Test
    public void unreadChatsShowOnTheChatsCounter() {
        ClipMeta chat = new ClipMeta();
        chat.setId("chat");
        TextView count = new TextView(activity);
        FollowHelper.register(new TextViewCounter(count), 11, "chat", 0);
        // The handle returned by watchChatCount is kept so it can be removed at the end, since
        // RongCloudEvent is a shared instance.
        RongCloudEvent.IChattingMessageCountHandle handle = FollowHelper.watchChatCount(activity, 11, chat);

        // A count of 4 shows "4". A count of 0 hides this text counter with GONE, whereas the
        // button counters above use INVISIBLE.
        RongCloudEvent.getInstance().onChattingMessageCount(4);
        assertEquals("4", count.getText().toString());
        assertEquals(View.VISIBLE, count.getVisibility());
        RongCloudEvent.getInstance().onChattingMessageCount(0);
        assertEquals(View.GONE, count.getVisibility());
        // Removing the handle stops it from receiving chat counts in later tests.
        RongCloudEvent.getInstance().removeChattingMessageCountHandle(handle);
    }
}
