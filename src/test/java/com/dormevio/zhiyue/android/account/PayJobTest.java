/*
 * Tests the order payment screens against a fresh backend in which alice is signed in, reading
 * orders, balances and reports from the backend's account state. A test creates an order in that
 * state, opens the red-packet or recharge screen on its id and taps pay. Because the channel's
 * answer can arrive after the click, it then waits until the screen finishes or a report is
 * recorded. Alipay's answer is chosen through PayTask's static result status. WeChat Pay is
 * checked by swapping the pay controller's WeChat API for a recording proxy by reflection, then
 * handing an answer to WXPayEntryActivity, which the screen acts on when it is resumed.
 */
package com.dormevio.zhiyue.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AccountArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.pay.RedPackagePayActivity;
import com.dormevio.zhiyue.android.view.activity.pay.RemainingRechargePayActivity;
import com.dormevio.zhiyue.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * Paying a red packet (J5) and recharging the balance (J6) on the order payment screen, through
 * the pay controller of the feed (core job 22): the balance's part, the Alipay SDK's answer and
 * the report of the result.
 */
@RunWith(RobolectricTestRunner.class)
public class PayJobTest {

    BackendServer backend;
    /**
     * Balances are seeded and orders created through this state before a screen opens; after
     * paying, the asserts read the same orders and balances back from it.
     */
    AccountArea.AccountState accounts;
    Users.User alice;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        accounts = backend.getData().state(AccountArea.AccountState.class);
        alice = AccountRig.signIn(backend, "alice", "13900000001");
    }

    @After
    public void tearDown() {
        // PayTask's result status is static, so it is reset after each test so that a status set
        // in one test does not carry into the next. The cancellation test sets no status before
        // its first payment.
        PayTask.setResultStatus("6001");
        backend.stop();
    }

    /**
     * Returns only the activity; the WeChat test needs the controller to pause and resume the
     * screen, so it calls openRedPackageScreen.
     */
    RedPackagePayActivity openRedPackage(AccountArea.Order order) {
        return openRedPackageScreen(order).get();
    }

    ActivityController<RedPackagePayActivity> openRedPackageScreen(AccountArea.Order order) {
        Activity chat = AccountRig.host();
        // The title passed here becomes the screen's header, as the first test checks.
        RedPackagePayActivity.launch(chat, order.id, order.type, "发红包", 3);
        return AccountRig.started(chat, RedPackagePayActivity.class);
    }

    /** Puts a WeChat API that keeps what it is sent in place of the pay controller's. */
    static List<BaseReq> recordWeChat(Activity screen) throws Exception {
        // Every argument passed to sendReq is kept, in call order; all other IWXAPI calls are only
        // answered.
        List<BaseReq> sent = new ArrayList<>();
        IWXAPI recorder = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class<?>[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    // Methods that return boolean get true, so sendReq reports the request as
                    // accepted; every other method gets null.
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
        // payController is declared on PayFrameActivity, a superclass of the screen, so the field
        // is looked up on that class. setAccessible lets the value be read and set whatever its
        // access modifier.
        Field controllerField = Class.forName("com.dormevio.zhiyue.android.view.activity.pay.PayFrameActivity").getDeclaredField("payController");
        controllerField.setAccessible(true);
        Object controller = controllerField.get(screen);
        Field api = controller.getClass().getDeclaredField("wxApi");
        api.setAccessible(true);
        // Only payments made after this swap reach the recorder; the WeChat test's first tap
        // happens before it and sends nothing recorded.
        api.set(controller, recorder);
        return sent;
    }

    /** WeChat's answer, handed to the app's pay entry as the SDK hands it. */
    static void weChatAnswers(String orderId, int errCode) {
        // A new entry activity is built for each answer, and it must finish itself once it has
        // handed on the response.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // extData is set to the order id, the same value the screen put into the PayReq's extData.
        resp.extData = orderId;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
    }

    /**
     * Taps pay and finishes backend work. When a payment goes through Alipay, callers then wait
     * with AccountRig.await before asserting.
     */
    static void pay(Activity screen) {
        screen.findViewById(R.id.btn_panp_pay).performClick();
        TestBackend.finish();
    }

    @Test
    public void paysARedPacketWithTheBalanceAndAlipay() {
        accounts.balances.put(alice.id, 3.0);
        AccountArea.Order order = accounts.createOrder(alice.id, "red_package", 10);
        RedPackagePayActivity screen = openRedPackage(order);

        assertEquals("发红包", AccountRig.text(screen, R.id.header_title));
        assertEquals("10.00元", AccountRig.text(screen, R.id.tv_panp_order_amount));
        // Balance 3.00 against an order of 10: all 3.00 is used, and 10 − 3 = 7.00 is left for the
        // channel.
        assertEquals("账户余额3.00元，本次使用3.00元", AccountRig.text(screen, R.id.tv_panp_account_remain));
        assertEquals("还需支付7.00元", AccountRig.text(screen, R.id.tv_panp_third_amount));
        RadioGroup channels = (RadioGroup) screen.findViewById(R.id.rg_panp_channels);
        // Two channels are offered, Alipay first; the WeChat test selects the second.
        assertEquals(2, channels.getChildCount());
        assertEquals("支付宝", ((RadioButton) channels.getChildAt(0)).getText().toString());

        PayTask.setResultStatus("9000");
        pay(screen);
        AccountRig.await(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(order.paid);
        // The balance's part is spent along with the channel payment: 3.0 − 3.0 = 0.
        assertEquals(0.0, accounts.balance(alice.id), 0.001);
        // Exactly one report is recorded, for the channel payment.
        assertEquals("[101:1]", order.reports.toString());
    }

    @Test
    public void aCancelledOrFailedAlipayLeavesTheOrderUnpaid() {
        // No balance is seeded, so the whole 5 is left for the channel.
        AccountArea.Order order = accounts.createOrder(alice.id, "red_package", 5);
        RedPackagePayActivity screen = openRedPackage(order);

        pay(screen);
        // The test waits until the report is recorded, then finishes backend work, before reading
        // the toast and the result.
        AccountRig.await(() -> !order.reports.isEmpty());
        TestBackend.finish();
        assertEquals("支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        // A cancelled payment keeps the screen open, so pay can be tapped again on the same
        // screen.
        assertFalse(screen.isFinishing());

        PayTask.setResultStatus("4000");
        pay(screen);
        AccountRig.await(() -> order.reports.size() == 2);
        TestBackend.finish();
        assertEquals("订单支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(order.paid);
        // Each of the two failed attempts adds one identical report, and the order stays unpaid.
        assertEquals("[101:-1, 101:-1]", order.reports.toString());
    }

    @Test
    public void rechargesTheBalanceWhichItselfPaysNothing() {
        accounts.balances.put(alice.id, 8.0);
        AccountArea.Order order = accounts.createOrder(alice.id, AccountArea.RECHARGE, 50);
        Activity wallet = AccountRig.host();
        RemainingRechargePayActivity.launch(wallet, order.id, order.type, 4);
        RemainingRechargePayActivity screen = AccountRig.started(wallet, RemainingRechargePayActivity.class).get();

        assertEquals("充值", AccountRig.text(screen, R.id.header_title));
        assertEquals("充值金额", AccountRig.text(screen, R.id.tv_panp_pay_type));
        // A recharge hides the balance row: with 8.0 in the balance, the whole 50.00 is still due
        // from the channel.
        assertEquals(View.GONE, screen.findViewById(R.id.ll_panp_account).getVisibility());
        assertEquals("还需支付50.00元", AccountRig.text(screen, R.id.tv_panp_third_amount));

        PayTask.setResultStatus("9000");
        pay(screen);
        AccountRig.await(screen::isFinishing);
        // Paying the recharge adds its amount to the balance: 8 + 50 = 58.
        assertEquals(58.0, accounts.balance(alice.id), 0.001);
    }

    @Test
    public void aBalanceThatCoversTheOrderPaysItWithoutAChannel() {
        accounts.balances.put(alice.id, 20.0);
        AccountArea.Order order = accounts.createOrder(alice.id, "red_package", 12.5);
        RedPackagePayActivity screen = openRedPackage(order);
        // Balance 20 covers the 12.5 order, so 0.00 is left for any channel.
        assertEquals("还需支付0.00元", AccountRig.text(screen, R.id.tv_panp_third_amount));

        pay(screen);
        // With nothing left for a channel, the tap finishes the screen without any await; the
        // balance drops to 20 − 12.5 = 7.5 and no report is recorded.
        assertTrue(screen.isFinishing());
        assertTrue(order.paid);
        assertEquals(7.5, accounts.balance(alice.id), 0.001);
        assertTrue(order.reports.isEmpty());
    }

    @Test
    public void anotherUsersOrderIsNotShownNorPaid() {
        Users.User bob = backend.getData().users.create("bob", "13900000002", "secret");
        AccountArea.Order order = accounts.createOrder(bob.id, "red_package", 10);
        RedPackagePayActivity screen = openRedPackage(order);

        // An order belonging to bob is not shown to alice: the screen shows a toast saying the
        // order does not exist and leaves the amount empty.
        assertEquals("订单不存在", ShadowToast.getTextOfLatestToast());
        assertEquals("", AccountRig.text(screen, R.id.tv_panp_order_amount));
        pay(screen);
        assertFalse(order.paid);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void handsWeChatPayItsParametersAndReportsItsAnswerOnReturn() throws Exception {
        AccountArea.Order order = accounts.createOrder(alice.id, "red_package", 6);
        ActivityController<RedPackagePayActivity> controller = openRedPackageScreen(order);
        RedPackagePayActivity screen = controller.get();
        RadioGroup channels = (RadioGroup) screen.findViewById(R.id.rg_panp_channels);
        channels.check(channels.getChildAt(1).getId());

        // Before the recorder is in place, this tap neither pays the order nor records a report.
        pay(screen);
        assertFalse(order.paid);
        assertTrue(order.reports.isEmpty());

        List<BaseReq> sent = recordWeChat(screen);
        pay(screen);
        // The first recorded request is the pay request. It is checked for the backend's app id
        // and partner, a prepay id starting with wx, a 64-character sign and the order id in
        // extData.
        PayReq req = (PayReq) sent.get(0);
        assertEquals(AccountArea.WECHAT_APP_ID, req.appId);
        assertEquals("1900000001", req.partnerId);
        assertEquals("Sign=WXPay", req.packageValue);
        assertTrue(req.prepayId.startsWith("wx"));
        assertEquals(64, req.sign.length());
        assertEquals(order.id, req.extData);

        weChatAnswers(order.id, -2);
        // The answer reaches the screen only when it is paused and resumed after the entry has
        // handled it.
        controller.pause().resume();
        TestBackend.finish();
        assertEquals("微信支付已取消", ShadowToast.getTextOfLatestToast());
        assertEquals("[102:-1]", order.reports.toString());
        // A second resume with no new answer adds no report, so each answer is reported once.
        controller.pause().resume();
        TestBackend.finish();
        assertEquals(1, order.reports.size());

        pay(screen);
        // After a fresh payment, an answer with errCode 0 followed by a resume finishes the screen
        // and marks the order paid.
        weChatAnswers(order.id, 0);
        controller.pause().resume();
        TestBackend.finish();
        assertTrue(screen.isFinishing());
        assertTrue(order.paid);
    }
}
