/*
 * Goes through the splash into FixNavActivity and taps the entries of the home header, the 消息 page
 * and the 我的 page, checking each started screen against backend data seeded per test. start() can
 * first sign alice in with a LoginTask, then reaches the main screen through SplashRun and taps a
 * tab. open() taps an entry, asserts the class of the screen it started, builds that screen with
 * setup() and lets its requests finish. rowText and text read the views that a screen fills from
 * the backend.
 */
package com.dormevio.zhiyue.android.launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AccountArea;
import com.dormevio.backend.areas.ContribArea;
import com.dormevio.backend.areas.SearchArea;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.backend.areas.TopicArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.utils.im.Customize2Message;
import com.dormevio.zhiyue.android.utils.im.Customize3ImageTextMessage;
import com.dormevio.zhiyue.android.utils.im.Customize3OnlyTextMessage;
import com.dormevio.zhiyue.android.view.activity.AboutActivity;
import com.dormevio.zhiyue.android.view.activity.SquareSearchActivity;
import com.dormevio.zhiyue.android.view.activity.article.SelectPublishActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.NewFriendsActivity;
import com.dormevio.zhiyue.android.view.activity.chatting.ProfileBrowseRecordsListActivity;
import com.dormevio.zhiyue.android.view.activity.coupon.MyCouponListActivity;
import com.dormevio.zhiyue.android.view.activity.fixnav.FixNavActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.MyTicketListActivity;
import com.dormevio.zhiyue.android.view.activity.tickets.TicketListActivity;
import com.dormevio.zhiyue.android.view.activity.vip.OtherUserInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.MyWalletActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * The main screen's entries: search and publish in the home header, the chats and new friends on
 * the 消息 page, the rows of the 我的 page (the login screen for an anonymous user).
 */
@RunWith(RobolectricTestRunner.class)
public class MainPagesJobTest {

    BackendServer backend;
    Users.User alice;
    Users.User bob;
    /**
     * The main screen from the last start(); open() taps its entries.
     */
    FixNavActivity home;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        alice = backend.getData().users.create("alice", "13900000001", "secret");
        // Both users share a password; only alice is ever signed in through start().
        bob = backend.getData().users.create("bob", "13900000002", "secret");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void start(boolean signIn, int tab) {
        if (signIn) {
            // Signs alice in by name and password; finish() completes the login before the splash
            // starts.
            new LoginTask(ZhiyueApplication.getInstance(), "alice", "secret").execute();
            TestBackend.finish();
        }
        // SplashRun goes through the splash and its consent, takes the intent that it starts next
        // and builds FixNavActivity from it.
        home = SplashRun.start(FixNavActivity.class, SplashRun.nextStarted(SplashRun.startAndConsent()));
        // Taps the tab, so the entries that open() looks up belong to that page.
        home.findViewById(tab).performClick();
    }

    /** Taps the entry; the screen that it started, created and shown. */
    <T extends Activity> ActivityController<T> open(int entry, Class<T> type) {
        home.findViewById(entry).performClick();
        TestBackend.finish();
        Intent started = SplashRun.nextStarted(home);
        // Fails the test if the entry started any other screen; the signed-out test relies on this
        // check alone.
        assertEquals(type.getName(), started.getComponent().getClassName());
        ActivityController<T> screen = Robolectric.buildActivity(type, started).setup();
        // A second finish() lets the requests made during the screen's setup complete.
        TestBackend.finish();
        return screen;
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static String rowText(ListView list, int position, int id) {
        // Builds the row afresh through the adapter with no view to reuse, so rows that are not
        // laid out can be read too.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }

    TicketArea.TicketState tickets() {
        return backend.getData().state(TicketArea.TicketState.class);
    }

    @Test
    public void theHeaderSearchOpensTheChannelsSearchWithItsHotWords() {
        // A hot search word on the backend; the search screen should list it first.
        backend.getData().state(SearchArea.SearchState.class).searches.put("flat", 3);
        start(false, R.id.tab_home);
        ActivityController<SquareSearchActivity> search = open(R.id.header_search, SquareSearchActivity.class);
        // The search is opened for the clip id that the home header passes, asserted as given.
        assertEquals("101", search.getIntent().getStringExtra("clipId"));
        GridView words = (GridView) search.get().findViewById(R.id.grid_square_search_hot_words);
        assertEquals("flat", ((TextView) words.getAdapter().getView(0, null, words)).getText().toString());
        // Runs the search screen through the rest of its lifecycle before the test ends.
        search.pause().stop().destroy();
    }

    @Test
    public void theHeaderPublishTracksAHomePostAndOffersTheColumns() {
        // One publish column on the backend; the select screen should list exactly that one.
        backend.getData().state(TopicArea.TopicState.class).addPublishClip("c1", "话题", 37, "");
        start(true, R.id.tab_home);
        SelectPublishActivity select = open(R.id.header_publish, SelectPublishActivity.class).get();
        assertTrue(SplashRun.waitFor(() -> ((RecyclerView) select.findViewById(R.id.rv_asp)).getAdapter().getItemCount() == 1));
        // Opening publish from the home header records a clickCommit trace of type homepost.
        assertEquals("homepost", backend.getData().state(ContribArea.ContribState.class).traces("trace/clickCommit").get(0).get("type"));
    }

    @Test
    public void theMessagesPageListsTheChatsAndItsNewFriendsRowOpensThem() {
        // A phone contact of alice's that matches bob, for the new friends screen.
        backend.getData().state(AccountArea.FriendState.class).addContact(alice.id, "Bob", bob.phone);
        start(true, R.id.tab_message);
        // One text message each from u7 and then u8; u8, the later one, heads the list of 2 chats.
        for (String from : new String[]{"u7", "u8"}) {
            RongIMClient.getInstance().receiveMessage(new Message(Conversation.ConversationType.PRIVATE, from, from,
                    Message.MessageDirection.RECEIVE, new Customize3OnlyTextMessage("{\"content\":\"hi\"}".getBytes())));
        }
        ListView chats = (ListView) ((ViewGroup) home.findViewById(R.id.message_conversations)).getChildAt(0);
        assertEquals(2, chats.getAdapter().getCount());
        assertEquals("u8", rowText(chats, 0, R.id.rc_conversation_title));
        // A card without content (only its extra) shows as the last message too.
        byte[] bare = "{\"extra\":{\"topTitle\":\"t\"}}".getBytes();
        for (MessageContent card : new MessageContent[]{new Customize2Message(bare), new Customize3ImageTextMessage(bare),
                new Customize3OnlyTextMessage(bare)}) {
            RongIMClient.getInstance().receiveMessage(new Message(Conversation.ConversationType.PRIVATE, "u7", "u7",
                    Message.MessageDirection.RECEIVE, card));
            // After each bare card, u7 moves back to the top, so the card counts as the newest
            // message.
            assertEquals("u7", rowText(chats, 0, R.id.rc_conversation_title));
        }

        NewFriendsActivity friends = open(R.id.message_new_friends, NewFriendsActivity.class).get();
        RecyclerView list = (RecyclerView) friends.findViewById(R.id.rv_nf);
        // The new friends list fills asynchronously; waitFor polls until it holds 2 rows.
        assertTrue(SplashRun.waitFor(() -> list.getAdapter().getItemCount() == 2));
        // Returning from the new friends screen, even cancelled, stores when alice last viewed
        // them.
        shadowOf(home).receiveResult(friends.getIntent(), Activity.RESULT_CANCELED, null);
        assertTrue(ZhiyueApplication.getInstance().getUserSettings().getViewNewFriendsLast(alice.id) > 0);
    }

    @Test
    public void myUserRowOpensMyOwnPage() {
        start(true, R.id.tab_mine);
        assertEquals("alice", text(open(R.id.mine_user, OtherUserInfoActivity.class).get(), R.id.header_title));
    }

    @Test
    public void myWalletRowShowsTheBalance() {
        // A balance of 8.0 shows with two decimals.
        backend.getData().state(AccountArea.AccountState.class).balances.put(alice.id, 8.0);
        start(true, R.id.tab_mine);
        assertEquals("账户余额：8.00元", text(open(R.id.mine_wallet, MyWalletActivity.class).get(), R.id.tv_mw_balance));
    }

    @Test
    public void myTicketsRowListsTheBoughtTickets() {
        // A ticket from bob's shop, sold to alice and marked paid, so it counts as bought.
        TicketArea.Sale sale = tickets().addSale(tickets().addTicket(bob.id, "Coffee", 5f, true), alice.id);
        tickets().markPaid(sale.id);
        start(true, R.id.tab_mine);
        MyTicketListActivity screen = open(R.id.mine_tickets, MyTicketListActivity.class).get();
        assertEquals("Coffee", rowText(((LoadMoreListView) screen.findViewById(R.id.mtl_list)).getListView(), 0, R.id.mtl_tv_juan_name));
    }

    @Test
    public void theNearbyOffersRowListsTheTicketsOnSale() {
        // A ticket on sale with a location; the assertion reads it at adapter position 1.
        tickets().addTicket(bob.id, "火锅八折", 10f, true).lbs = "113.26,23.13";
        start(true, R.id.tab_mine);
        TicketListActivity screen = open(R.id.mine_offers, TicketListActivity.class).get();
        assertEquals("火锅八折", rowText(((LoadMoreListView) screen.findViewById(R.id.tickey_list)).getListView(), 1, R.id.tl_tv_juan_name));
    }

    @Test
    public void myCouponsRowListsTheTakenCoupons() {
        TicketArea.CouponState coupons = backend.getData().state(TicketArea.CouponState.class);
        // bob's offer, taken by alice.
        coupons.take(coupons.addOffer(bob.id, bob.id, "10% off", 2), alice.id);
        start(true, R.id.tab_mine);
        MyCouponListActivity screen = open(R.id.mine_coupons, MyCouponListActivity.class).get();
        assertEquals("10% off", rowText(((LoadMoreListView) screen.findViewById(R.id.mc_list)).getListView(), 0, R.id.mc_tv_title));
    }

    @Test
    public void whoViewedMeRowCountsAndListsTheViewers() {
        AccountArea.BrowseState browse = backend.getData().state(AccountArea.BrowseState.class);
        // Two viewers of alice's profile: carol first, then bob.
        browse.record(alice.id, backend.getData().users.create("carol", "13900000003", "secret").id);
        browse.record(alice.id, bob.id);
        start(true, R.id.tab_mine);
        assertEquals("2人看过", text(home, R.id.mine_browse_record_count));
        ProfileBrowseRecordsListActivity screen = open(R.id.mine_browse_records, ProfileBrowseRecordsListActivity.class).get();
        ListView list = ((LoadMoreListView) screen.findViewById(R.id.list)).getListView();
        assertTrue(SplashRun.waitFor(() -> list.getAdapter().getCount() > 1));
        // bob, recorded last, is the first row.
        assertEquals("bob", rowText(list, 0, R.id.discovery_name));

        // more viewers than one page of records (20)
        for (int i = 0; i < 21; i++) {
            browse.record(alice.id, backend.getData().users.create("viewer" + i, "1380000000" + i, "secret").id);
        }
        // Starts the main screen again, without a new LoginTask, to read the updated count.
        start(false, R.id.tab_mine);
        // The count is the full 23, not capped at the 20 records of one page.
        assertEquals("23人看过", text(home, R.id.mine_browse_record_count));
    }

    @Test
    public void theAboutRowShowsTheVersion() {
        start(false, R.id.tab_mine);
        // The about screen shows the app's own version after "版本 ".
        assertEquals("版本 " + ZhiyueApplication.getInstance().getAppVersion(), text(open(R.id.mine_about, AboutActivity.class).get(), R.id.about_version));
    }

    @Test
    public void signedOutARowOfTheUserOpensTheLogin() {
        start(false, R.id.tab_mine);
        // With no sign-in, the wallet row starts the login screen; open() asserts the started
        // class.
        open(R.id.mine_wallet, VipLoginActivity.class);
    }
}
