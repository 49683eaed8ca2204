/*
 * Exercises shop coupons through the app's screens against an in-process test backend. The shop
 * owner, maria, creates and manages offers, customers take coupons from them, and the shop checks
 * a code on the screen that a page's "couponDetail" action opens. Users sign in through the app's
 * LoginTask. Offers and taken coupons are read, and sometimes changed, directly in the backend's
 * coupon state to set up edge cases. Helpers that load data call TestBackend.finish() before their
 * results are read.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.manager.CouponListManager;
import com.dormevio.zhiyue.android.model.meta.coupon.CouponItemMetas;
import com.dormevio.zhiyue.android.view.activity.CouponDetailAction;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 28: a shop's coupon offers (added, edited, stopped, removed), the coupons customers take from
 * them and hand back, and the shop's check of a customer's code (a page's "couponDetail" opens it),
 * which verifies a coupon once.
 */
@RunWith(RobolectricTestRunner.class)
public class CouponsJobTest {

    BackendServer backend;
    Users.User maria;
    Users.User bob;
    /**
     * Host activity on which the couponDetail action records the intent it starts.
     */
    Activity page;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        maria = backend.getData().users.create("maria", "13900000001", "secret");
        bob = backend.getData().users.create("bob", "13900000002", "secret");
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Runs the app's login task with the password every user here was created with, then waits for
     * the backend.
     */
    static void signIn(Users.User user) {
        new LoginTask(ZhiyueApplication.getInstance(), user.name, "secret").execute();
        TestBackend.finish();
    }

    TicketArea.CouponState coupons() {
        return backend.getData().state(TicketArea.CouponState.class);
    }

    /**
     * Builds the activity through its whole setup from the intent and finishes backend work, so
     * lists and texts are loaded on return.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestBackend.finish();
        return activity;
    }

    static void tap(View view) {
        view.performClick();
        TestBackend.finish();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static ListView list(Activity activity, int id) {
        return ((LoadMoreListView) activity.findViewById(id)).getListView();
    }

    /**
     * Builds the row view straight from the adapter, without laying out the list.
     */
    static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Counts data rows by leaving out footer views, e.g. one coupon plus one footer gives 1.
     */
    static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getFooterViewsCount();
    }

    /** The check screen as a page's couponDetail call opens it. */
    CouponCustomerDetailCheckActivity check(String code) {
        // Passes the two arguments as a page would and requires parseArgs to accept them. It then
        // runs the action and opens the check screen from the intent it started.
        CouponDetailAction action = new CouponDetailAction(page);
        assertTrue(action.parseArgs(new String[]{"couponDetail", code}));
        action.execute2();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(CouponCustomerDetailCheckActivity.class.getName(), started.getComponent().getClassName());
        return open(CouponCustomerDetailCheckActivity.class, started);
    }

    @Test
    public void aCustomerTakesACouponAndTheShopVerifiesIt() {
        TicketArea.CouponOffer offer = coupons().addOffer(maria.id, maria.id, "10% off", 2);
        signIn(bob);
        // Opening the customer's list with an offerId takes a coupon from that offer on load and
        // toasts success.
        MyCouponListActivity mine = open(MyCouponListActivity.class, new Intent().putExtra("offerId", offer.id));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        ListView taken = list(mine, R.id.mc_list);
        assertEquals(1, rows(taken));
        // The code shown on the taken row is the one the shop checks below.
        String code = ((TextView) row(taken, 0).findViewById(R.id.mc_tv_code)).getText().toString();
        assertEquals(1, offer.taken);

        signIn(maria);
        CouponCustomerDetailCheckActivity screen = check(code);
        assertEquals("10% off", text(screen, R.id.cc_tv_title));
        assertEquals("bob", text(screen, R.id.cc_tv_user));
        assertEquals("未使用", text(screen, R.id.cc_tv_state));
        tap(screen.findViewById(R.id.cc_btn_verify));
        assertEquals("已使用", text(screen, R.id.cc_tv_state));
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.cc_btn_verify).getVisibility());

        // An unknown code still opens the screen but shows it invalid, with no verify button.
        screen = check("12345678");
        assertEquals("券码无效", text(screen, R.id.cc_tv_state));
        assertEquals(View.GONE, screen.findViewById(R.id.cc_btn_verify).getVisibility());
    }

    @Test
    public void aCodeIsVerifiedOnceAndOnlyByItsShop() {
        TicketArea.CouponOffer offer = coupons().addOffer(maria.id, maria.id, "10% off", 5);
        TicketArea.TakenCoupon coupon = coupons().take(offer, bob.id);
        // A third user's check reports the code as not her shop's.
        signIn(backend.getData().users.create("olga", "13900000009", "secret"));
        assertEquals("不是本店的优惠券", text(check(coupon.code), R.id.cc_tv_state));

        signIn(maria);
        CouponCustomerDetailCheckActivity screen = check(coupon.code);
        // The coupon is marked used in the backend after the screen loaded it, so the verify tap
        // fails. The screen then shows the used state and keeps the button enabled.
        coupon.status = 1;
        tap(screen.findViewById(R.id.cc_btn_verify));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("验证失败"));
        assertEquals("该券已使用", text(screen, R.id.cc_tv_state));
        assertTrue(screen.findViewById(R.id.cc_btn_verify).isEnabled());
    }

    @Test
    public void aCouponIsTakenOnceWhileTheOfferLastsAndHandedBack() {
        TicketArea.CouponOffer offer = coupons().addOffer(maria.id, maria.id, "Free tea", 1);
        signIn(bob);
        MyCouponListActivity mine = open(MyCouponListActivity.class, new Intent().putExtra("offerId", offer.id));
        // Bob's second take from this one-coupon offer is refused as a duplicate, not as used up.
        mine = open(MyCouponListActivity.class, new Intent().putExtra("offerId", offer.id));
        assertEquals("领取失败您已领取过该优惠券", ShadowToast.getTextOfLatestToast());

        signIn(backend.getData().users.create("carl", "13900000005", "secret"));
        // Carl is refused because the single coupon is taken.
        open(MyCouponListActivity.class, new Intent().putExtra("offerId", offer.id));
        assertEquals("领取失败优惠券已领完", ShadowToast.getTextOfLatestToast());

        signIn(bob);
        mine = open(MyCouponListActivity.class, new Intent());
        ListView taken = list(mine, R.id.mc_list);
        // Bob hands his coupon back. That frees the offer's one place, so carl's next take
        // succeeds.
        tap(row(taken, 0).findViewById(R.id.mc_btn_remove));
        assertEquals(0, rows(taken));
        assertTrue(coupons().taken.isEmpty());
        signIn(backend.getData().users.byLogin("carl"));
        open(MyCouponListActivity.class, new Intent().putExtra("offerId", offer.id));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());

        // A stopped offer refuses takes even after its total is raised to 5.
        offer.status = 0;
        offer.total = 5;
        open(MyCouponListActivity.class, new Intent().putExtra("offerId", offer.id));
        assertEquals("领取失败该优惠券已停止发放", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theShopAddsEditsStopsAndRemovesOffers() {
        signIn(maria);
        CouponItemListActivity offers = open(CouponItemListActivity.class, new Intent().putExtra("couponId", maria.id));
        ListView list = list(offers, R.id.ci_list);
        assertEquals(0, rows(list));

        tap(offers.findViewById(R.id.ci_btn_add));
        Intent add = shadowOf(offers).getNextStartedActivityForResult().intent;
        CouponItemEditActivity form = open(CouponItemEditActivity.class, add);
        ((EditText) form.findViewById(R.id.ce_et_title)).setText("Free tea");
        // A commit without a total is refused with a toast, and the form stays open.
        tap(form.findViewById(R.id.ce_btn_commit));
        assertEquals("请填写发放数量", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ce_et_total)).setText("3");
        ((EditText) form.findViewById(R.id.ce_et_validity)).setText("2 weeks");
        tap(form.findViewById(R.id.ce_btn_commit));
        assertTrue(form.isFinishing());
        // The list reloads when the form's OK result arrives and shows 0 of 3 taken.
        shadowOf(offers).receiveResult(add, Activity.RESULT_OK, null);
        TestBackend.finish();
        assertEquals(1, rows(list));
        assertEquals("已领 0 / 3", ((TextView) row(list, 0).findViewById(R.id.ci_tv_count)).getText().toString());
        TicketArea.CouponOffer offer = coupons().offers.values().iterator().next();
        assertEquals("2 weeks", offer.validity);

        coupons().take(offer, bob.id);
        coupons().take(offer, backend.getData().users.create("carl", "13900000005", "x").id);
        tap(row(list, 0));
        Intent edit = shadowOf(offers).getNextStartedActivityForResult().intent;
        form = open(CouponItemEditActivity.class, edit);
        assertEquals("Free tea", ((EditText) form.findViewById(R.id.ce_et_title)).getText().toString());
        ((EditText) form.findViewById(R.id.ce_et_total)).setText("1");
        tap(form.findViewById(R.id.ce_btn_commit));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("提交失败"));
        assertEquals(3, offer.total);
        ((EditText) form.findViewById(R.id.ce_et_total)).setText("10");
        tap(form.findViewById(R.id.ce_btn_commit));
        assertEquals(10, offer.total);
        assertEquals("2 weeks", offer.validity);

        // The switch stops the offer (status 0), and its label turns to the start label.
        tap(row(list, 0).findViewById(R.id.ci_btn_switch));
        assertEquals(0, offer.status);
        assertEquals("开始发放", ((TextView) row(list, 0).findViewById(R.id.ci_btn_switch)).getText().toString());
        tap(row(list, 0).findViewById(R.id.ci_btn_remove));
        assertEquals(0, rows(list));
        assertFalse(coupons().offers.containsKey(offer.id));
    }

    @Test
    public void eachStatusListsItsOwnOffers() throws Exception {
        coupons().addOffer(maria.id, maria.id, "Free tea", 3).status = 0;
        coupons().addOffer(maria.id, maria.id, "10% off", 3);
        CouponListManager lists = ZhiyueApplication.getInstance().getZhiyueModel().getOrderManagers().getCouponListManager();
        // With one stopped offer and one handing out, loadNew with 0 returns both and with 1 only
        // the active one.
        assertEquals(2, lists.loadNew(maria.id, 0).size());
        CouponItemMetas handingOut = lists.loadNew(maria.id, 1);
        assertEquals(1, handingOut.size());
        assertEquals("10% off", handingOut.getItems().get(0).getTitle());
    }
}
