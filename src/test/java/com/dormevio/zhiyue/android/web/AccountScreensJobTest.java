/*
 * Opens a member page through the WebPage helper against a test backend and follows the screens
 * that the page's calls start: registering, paying an order and the wallet. Each screen is built
 * from the intent the page started, then driven by typing and tapping while its backend answers
 * are awaited. Its result code and intent are handed back to the page, and the page's next load or
 * request headers are checked. Payments go through the Alipay PayTask, whose result status a test
 * sets before paying and tearDown resets. Those results arrive from another thread and are awaited
 * by polling the main looper.
 */
package com.dormevio.zhiyue.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AccountArea;
import com.dormevio.backend.areas.MemberArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.pay.RemainingRechargePayActivity;
import com.dormevio.zhiyue.android.view.activity.pay.WebPayActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipRegisterActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.MyWalletActivity;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/**
 * The account screens that a page opens (B7, B8, B20): registering, paying the page's order and the
 * wallet with its recharge, each against the backend stand-in, answering the page.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensJobTest {

    /**
     * A number no user has, so registering it can succeed; alice's phone is used for the
     * already-registered case.
     */
    static final String PHONE = "13900000005";

    BackendServer backend;
    AccountArea.AccountState accounts;
    Users.User alice;
    WebPage page;

    /**
     * Alice exists but is not signed in, so tests that need a session log her in through
     * WebPage.login.
     */
    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        accounts = backend.getData().state(AccountArea.AccountState.class);
        alice = backend.getData().users.create("alice", "13900000001", "secret");
        page = WebPage.open("http://pages.example/member.html");
    }

    @After
    public void tearDown() {
        // Resets the PayTask status, so a test that sets none gets the cancelled answer that the
        // pay test's first attempt expects.
        PayTask.setResultStatus("6001");
        backend.stop();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        // finish() delivers the backend answers that the screen asked for while starting, so its
        // views are filled when they are read.
        TestBackend.finish();
        return screen;
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static void tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // The same wait follows a click, so the backend call's toasts and results are in place for
        // the next assertion.
        TestBackend.finish();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits (fifteen seconds at most) for what the pay SDK's thread hands to the main thread. */
    static void await(BooleanSupplier done) throws InterruptedException {
        // Fifteen-second deadline; each pass checks it, sleeps 20 ms and idles the main looper so
        // the handed-over message can run.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Delivers the screen's result code and intent to the page as the answer to the request that
     * started the screen.
     */
    void answer(IntentForResult started, Activity screen) {
        page.answer(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void registerMakesTheMemberAndThePageReloadsWithTheSession() {
        page.call("register");
        IntentForResult started = page.startedForResult(VipRegisterActivity.class);
        VipRegisterActivity screen = open(VipRegisterActivity.class, started.intent);
        assertEquals("注册", text(screen, R.id.header_title));

        type(screen, R.id.et_vr_phone, alice.phone);
        tap(screen, R.id.tv_vr_send);
        // An already registered phone is refused before any code is sent.
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.et_vr_phone, PHONE);
        tap(screen, R.id.tv_vr_send);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        // The code that the backend sent is read back from its member state.
        String code = backend.getData().state(MemberArea.MemberState.class).lastCode(PHONE);
        tap(screen, R.id.btn_vr_register);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks a code sure to differ from the real one: 000000, or 111111 when the real code is
        // 000000.
        type(screen, R.id.et_vr_code, "000000".equals(code) ? "111111" : "000000");
        type(screen, R.id.et_vr_password, "pw");
        tap(screen, R.id.btn_vr_register);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        type(screen, R.id.et_vr_code, code);
        tap(screen, R.id.btn_vr_register);
        // With the right code the screen finishes with RESULT_OK, the backend stores the user with
        // the typed password, and the app holds the new member.
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("pw", backend.getData().users.byPhone(PHONE).password);
        assertEquals(PHONE, ZhiyueApplication.getInstance().getZhiyueModel().getUser().getPhone());

        answer(started, screen);
        // Answering the page makes it reload with the new session's token as its header.
        assertEquals(ZhiyueApplication.getInstance().getUserPreferences().getUserToken(),
                shadowOf(page.webView).getLastAdditionalHttpHeaders().get("token"));
    }

    @Test
    public void payPaysThePagesOrderAndAnswersWithThePageOfTheOrder() throws Exception {
        WebPage.login("alice", "secret");
        // A balance of 2.00 against a 10.00 order leaves 8.00 for the third-party payment, as the
        // two labels show.
        accounts.balances.put(alice.id, 2.0);
        AccountArea.Order order = accounts.createOrder(alice.id, "goods", 10);
        String orderPage = "page/order?orderId=" + order.id;

        page.call("pay/goods/" + order.id);
        IntentForResult started = page.startedForResult(WebPayActivity.class);
        WebPayActivity screen = open(WebPayActivity.class, started.intent);
        assertEquals("10.00元", text(screen, R.id.tv_panp_order_amount));
        assertEquals("还需支付8.00元", text(screen, R.id.tv_panp_third_amount));

        // Alipay answers cancelled: the page hears it and shows the order's page.
        tap(screen, R.id.btn_panp_pay);
        // The pay SDK answers on its own thread, so the test polls until the screen finishes.
        await(screen::isFinishing);
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        assertFalse(order.paid);
        answer(started, screen);
        // Even a cancelled payment sends the page to the order's page.
        assertEquals(orderPage, page.lastLoaded());

        page.call("pay/goods/" + order.id);
        started = page.startedForResult(WebPayActivity.class);
        screen = open(WebPayActivity.class, started.intent);
        // With this status the SDK answers success on the second attempt.
        PayTask.setResultStatus("9000");
        tap(screen, R.id.btn_panp_pay);
        await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(order.paid);
        // The paid order uses up the whole 2.00 balance.
        assertEquals(0.0, accounts.balance(alice.id), 0.001);
        // Loading another URL first shows that the answer below loads the order page again, rather
        // than leaving the earlier load in place.
        page.webView.loadUrl("http://pages.example/member.html");
        answer(started, screen);
        assertEquals(orderPage, page.lastLoaded());
    }

    @Test
    public void theWalletShowsTheBalanceAndRechargesIt() throws Exception {
        WebPage.login("alice", "secret");
        // The wallet shows 8.00, and recharging 50 should bring it to 58.00.
        accounts.balances.put(alice.id, 8.0);
        page.call("myAccount");
        MyWalletActivity wallet = open(MyWalletActivity.class, page.started(MyWalletActivity.class));
        assertEquals("账户余额：8.00元", text(wallet, R.id.tv_mw_balance));

        // An empty amount only shows a toast and starts no pay screen.
        tap(wallet, R.id.btn_mw_recharge);
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        type(wallet, R.id.et_mw_amount, "50");
        tap(wallet, R.id.btn_mw_recharge);
        // A valid amount starts the recharge pay screen for a result.
        IntentForResult recharge = shadowOf(wallet).getNextStartedActivityForResult();
        assertEquals(RemainingRechargePayActivity.class.getName(), recharge.intent.getComponent().getClassName());
        RemainingRechargePayActivity pay = open(RemainingRechargePayActivity.class, recharge.intent);
        PayTask.setResultStatus("9000");
        tap(pay, R.id.btn_panp_pay);
        await(pay::isFinishing);

        // Handing the pay screen's result to the wallet and finishing its backend call refreshes
        // the balance: 8.00 + 50 = 58.00.
        shadowOf(wallet).receiveResult(recharge.intent, shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        TestBackend.finish();
        assertEquals("账户余额：58.00元", text(wallet, R.id.tv_mw_balance));
    }
}
