/*
 * Drives the merchant home screen under Robolectric against a test backend that is started and
 * seeded in setUp and stopped in tearDown. setUp makes alice a merchant with two ordinary posts
 * and one job post. Each test signs a viewer in through ServiceFavorJobTest.signIn, then open()
 * builds the screen for alice. Screens that the page starts are taken from its shadow's next
 * started intent and built the same way. TestBackend.finish() follows every step that fetches
 * data, so the assertions after it read the loaded views.
 */
package com.dormevio.zhiyue.android.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CorporateArea;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.coupon.CouponItemListActivity;
import com.dormevio.zhiyue.android.view.activity.coupon.MemberCardActivity;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeActivity;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeJobsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sub jobs D1, D4 and D6: a merchant's home page with its profile, its posts and its job posts;
 * the merchant switching the own page back to a personal page; the shop's member card, and its
 * coupon offers for its owner.
 */
@RunWith(RobolectricTestRunner.class)
public class CorporateHomeJobTest {

    /**
     * Started fresh for each test, so state and users never carry over between tests.
     */
    BackendServer backend;
    /**
     * The backend's corporate data; tests change it directly between screen loads and read it
     * after actions.
     */
    CorporateArea.CorporateState state;
    /**
     * The merchant whose page every test opens; the signed-in viewer differs per test.
     */
    Users.User alice;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        state = backend.getData().state(CorporateArea.CorporateState.class);
        alice = backend.getData().users.create("alice", "13900000001", "secret");
        // Registers alice as a merchant under the shop name that the first test reads back from
        // the page header.
        state.addCorporate(alice.id, "阿丽茶庄", "0571-8888", 1);
        state.addPost(alice.id, "新茶上市", false);
        state.addPost(alice.id, "秋茶八折", false);
        // The last argument marks a job post: the two posts with false show in the page list, and
        // this one shows only on the jobs screen.
        state.addPost(alice.id, "招聘店员", true);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Passes alice's id and name as extras. setup() runs the screen through create, start and
     * resume, and finish() lets its requests complete before the page is returned.
     */
    CorporateHomeActivity open() {
        CorporateHomeActivity page = Robolectric.buildActivity(CorporateHomeActivity.class,
                new Intent().putExtra("userId", alice.id).putExtra("username", alice.name)).setup().get();
        TestBackend.finish();
        return page;
    }

    /**
     * Collects the text of every TextView in a view tree, depth first, one per line. A view that
     * is neither a TextView nor a ViewGroup gives "". A row holding a title and a time, for
     * example, gives "title\ntime\n".
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }

    @Test
    public void showsTheMerchantsProfilePostsAndJobPosts() {
        // bob views alice's page, so he is not its owner; the switch button stays hidden (checked
        // below).
        ServiceFavorJobTest.signIn(backend, "bob", "13900000002");
        CorporateHomeActivity page = open();
        ListView list = ((com.dormevio.zhiyue.android.view.commen.LoadMoreListView) page.findViewById(R.id.corporate_home_list))
                .getRefreshableView();
        assertEquals("阿丽茶庄", ((TextView) page.findViewById(R.id.ch_tv_corporate_name)).getText().toString());
        // The page's header row and the two posts; the job post shows on the jobs screen.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // Position headerCount is the page's own header row, so +1 and +2 are the two post rows.
        String rows = texts(list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list))
                + texts(list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list));
        assertTrue(rows, rows.contains("新茶上市") && rows.contains("秋茶八折"));
        // The job post is kept out of the page's own list.
        assertFalse(rows.contains("招聘店员"));
        assertEquals(View.GONE, page.findViewById(R.id.corporate_home_switch).getVisibility());

        CorporateHomeJobsActivity.start(page, alice.id);
        // CorporateHomeJobs.start only launches the screen; the test captures that intent and
        // builds the jobs screen from it.
        Intent jobsIntent = shadowOf(page).getNextStartedActivity();
        CorporateHomeJobsActivity jobs = Robolectric.buildActivity(CorporateHomeJobsActivity.class, jobsIntent).setup().get();
        TestBackend.finish();
        assertTrue(texts(jobs.findViewById(R.id.corporate_Jobs_list)).contains("招聘店员"));
    }

    @Test
    public void aJobPostedAfterTheEmptyJobsSectionWasHiddenShowsOnRefresh() {
        // Removes alice's job post before the page opens, so the jobs section starts empty and
        // hidden.
        state.posts.get(alice.id).removeIf(post -> post.job);
        ServiceFavorJobTest.signIn(backend, "bob", "13900000002");
        CorporateHomeActivity page = open();
        View jobs = page.findViewById(R.id.ch_job_container);
        assertEquals(View.GONE, jobs.getVisibility());

        // Added only on the backend; the open page does not see it until the refresh below.
        state.addPost(alice.id, "招聘店员", true);
        ((com.dormevio.zhiyue.android.view.commen.LoadMoreListView) page.findViewById(R.id.corporate_home_list)).setRefreshing();
        TestBackend.finish();
        // The same view object that was hidden becomes visible, so the section is shown again in
        // place rather than rebuilt.
        assertEquals(View.VISIBLE, jobs.getVisibility());
        assertTrue(texts(jobs).contains("招聘店员"));
    }

    @Test
    public void aCustomerJoinsTheShopsMembersAndTheOwnerSeesItsOffers() {
        TicketArea.CouponState coupons = backend.getData().state(TicketArea.CouponState.class);
        // An offer owned and created by alice, whose title the owner's offer list shows later.
        coupons.addOffer(alice.id, alice.id, "新茶八折", 5);
        Users.User bob = ServiceFavorJobTest.signIn(backend, "bob", "13900000002");
        CorporateHomeActivity page = open();
        // bob is not the owner, so the coupon entry is hidden.
        assertEquals(View.GONE, page.findViewById(R.id.ch_tv_coupon_items).getVisibility());
        page.findViewById(R.id.ch_tv_member_card).performClick();
        MemberCardActivity card = Robolectric.buildActivity(MemberCardActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // Joining sends a request, so finish() must run before the state label and the backend are
        // checked.
        card.findViewById(R.id.mb_btn_join).performClick();
        TestBackend.finish();
        assertEquals("已加入会员", ((TextView) card.findViewById(R.id.mb_tv_state)).getText().toString());
        // The backend now lists bob among the members of alice's shop.
        assertTrue(coupons.members.get(alice.id).contains(bob.id));

        // Signs alice in and reopens her page, on which the coupon entry is tapped.
        ServiceFavorJobTest.signIn(alice);
        page = open();
        page.findViewById(R.id.ch_tv_coupon_items).performClick();
        CouponItemListActivity offers = Robolectric.buildActivity(CouponItemListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        TestBackend.finish();
        ListView list = ((com.dormevio.zhiyue.android.view.commen.LoadMoreListView) offers.findViewById(R.id.ci_list)).getListView();
        // The first row of the owner's offer list is the offer added above.
        assertEquals("新茶八折", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.ci_tv_title)).getText().toString());
    }

    @Test
    public void switchesTheOwnPageBackToAPersonalPage() {
        ServiceFavorJobTest.signIn(alice);
        CorporateHomeActivity page = open();
        View switchButton = page.findViewById(R.id.corporate_home_switch);
        // The switch button shows only when the viewer owns the page.
        assertEquals(View.VISIBLE, switchButton.getVisibility());
        switchButton.performClick();
        // The switch asks for confirmation first; the dialog's OK performs it.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestBackend.finish();
        // alice is no longer a merchant on the backend.
        assertFalse(state.corporateUsers.contains(alice.id));
        // -1 is Activity.RESULT_OK; the page reports success and closes.
        assertEquals(-1, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());
    }
}
