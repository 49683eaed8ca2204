/*
 * Tests the phone verification shown before a cash withdrawal, and the screen for changing the
 * bound phone that it opens, against a fresh backend with alice signed in on PHONE. lastCode reads
 * back from the backend's member state the code each send requested, so the tests can type either
 * that code or one certain to differ from it. The main looper is advanced by set durations to run
 * the resend countdown. The asserts read button texts, toasts, the screen's result and the phone
 * stored for alice.
 */
package com.dormevio.zhiyue.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.MemberArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.order.pay.ShopAccountVerifyPhoneCashActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipChangeBindPhoneActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Verifying the phone before a cash withdrawal (J4) and changing the bound phone from there (J3).
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneJobTest {

    /**
     * PHONE is alice's phone at the start. NEW_PHONE is the phone the change test moves her to; in
     * the refusal test bob already holds it.
     */
    static final String PHONE = "13900000001";
    static final String NEW_PHONE = "13900000009";

    BackendServer backend;
    Users.User alice;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        alice = AccountRig.signIn(backend, "alice", PHONE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Returns the last code the backend issued for a phone, or null if none was issued; the
     * refusal test's final assert relies on that null for PHONE.
     */
    String lastCode(String phone) {
        return backend.getData().state(MemberArea.MemberState.class).lastCode(phone);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestBackend.finish();
    }

    ShopAccountVerifyPhoneCashActivity openCashVerify() {
        Activity cash = AccountRig.host();
        ShopAccountVerifyPhoneCashActivity.launch(cash, 9, "account-1");
        return AccountRig.started(cash, ShopAccountVerifyPhoneCashActivity.class).get();
    }

    @Test
    public void verifiesTheOwnPhoneWithTheCodeItWasSent() {
        ShopAccountVerifyPhoneCashActivity screen = openCashVerify();
        assertEquals("验证手机号", AccountRig.text(screen, R.id.header_title));
        assertEquals(PHONE, AccountRig.text(screen, R.id.text_phone_number_info));

        // A send starts a 60-second countdown shown on the button, which stays disabled until the
        // countdown ends.
        tap(screen, R.id.btn_send_verify_code);
        String code = lastCode(PHONE);
        assertEquals("60秒后重发", AccountRig.text(screen, R.id.btn_send_verify_code));
        assertFalse(screen.findViewById(R.id.btn_send_verify_code).isEnabled());

        type(screen, R.id.edit_verify_code_info, code);
        tap(screen, R.id.btn_save);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The verified code is handed back to the caller in the VERIFY_CODE extra.
        assertEquals(code, shadowOf(screen).getResultIntent().getStringExtra("VERIFY_CODE"));
    }

    @Test
    public void anEmptyUnsentOrWrongCodeKeepsTheScreenAndTheCountdownEnds() {
        ShopAccountVerifyPhoneCashActivity screen = openCashVerify();
        // Three refusals in turn: an empty code, a code typed before any was sent, and a wrong
        // code after a send.
        tap(screen, R.id.btn_save);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.edit_verify_code_info, "123456");
        tap(screen, R.id.btn_save);
        assertEquals("请先获取验证码", ShadowToast.getTextOfLatestToast());

        tap(screen, R.id.btn_send_verify_code);
        String code = lastCode(PHONE);
        // Picks whichever of two codes differs from the one issued, so the typed code is wrong
        // whatever the backend issued.
        type(screen, R.id.edit_verify_code_info, code.equals("123456") ? "654321" : "123456");
        tap(screen, R.id.btn_save);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // 30.5 seconds into the 60-second countdown the button shows 30 seconds left; 31 more
        // seconds, 61.5 in all, end it and enable the button again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30500));
        assertEquals("30秒后重发", AccountRig.text(screen, R.id.btn_send_verify_code));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals("获取验证码", AccountRig.text(screen, R.id.btn_send_verify_code));
        assertTrue(screen.findViewById(R.id.btn_send_verify_code).isEnabled());

        // Finishing without a successful verify leaves RESULT_CANCELED.
        screen.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    VipChangeBindPhoneActivity openChangePhone() {
        ShopAccountVerifyPhoneCashActivity cash = openCashVerify();
        // The change-phone screen is started from the cash verify screen, which is therefore its
        // host.
        cash.findViewById(R.id.tv_pavp_change_bind_phone).performClick();
        return AccountRig.started(cash, VipChangeBindPhoneActivity.class).get();
    }

    @Test
    public void changesTheBoundPhoneWithTheNewPhonesCode() {
        VipChangeBindPhoneActivity screen = openChangePhone();
        assertEquals("当前绑定的手机号：" + PHONE, AccountRig.text(screen, R.id.tv_vcbp_bindphone));
        // The screen's own header is hidden, and tv_vs_title carries the title instead.
        assertEquals(View.GONE, screen.findViewById(R.id.header).getVisibility());
        assertEquals("修改手机号", AccountRig.text(screen, R.id.tv_vs_title));
        assertEquals("请输入新手机号", ((EditText) screen.findViewById(R.id.phone_num_new)).getHint().toString());
        // The send button stays disabled until a new phone is typed in full.
        assertFalse(screen.findViewById(R.id.lay_verify_send).isEnabled());

        type(screen, R.id.phone_num_new, NEW_PHONE);
        assertTrue(screen.findViewById(R.id.lay_verify_send).isEnabled());
        tap(screen, R.id.lay_verify_send);
        assertEquals("60秒后重发", AccountRig.text(screen, R.id.tv_verify_send));
        assertFalse(screen.findViewById(R.id.lay_verify_send).isEnabled());
        // The verify button appears only once a code has been typed.
        assertEquals(View.GONE, screen.findViewById(R.id.btn_phone_verify).getVisibility());

        type(screen, R.id.input_verify_code, lastCode(NEW_PHONE));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_phone_verify).getVisibility());
        tap(screen, R.id.btn_phone_verify);

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Both the backend's user record and the app model's user now hold NEW_PHONE.
        assertEquals(NEW_PHONE, alice.phone);
        assertEquals(NEW_PHONE, ZhiyueApplication.getInstance().getZhiyueModel().getUser().getPhone());
    }

    @Test
    public void aWrongCodeOrAPhoneOfAnotherAccountIsRefused() {
        // bob already holds NEW_PHONE, so even with its correct code the change is refused.
        backend.getData().users.create("bob", NEW_PHONE, "secret");
        VipChangeBindPhoneActivity screen = openChangePhone();
        // A 7-digit number keeps the send button disabled.
        type(screen, R.id.phone_num_new, "1390000");
        assertFalse(screen.findViewById(R.id.lay_verify_send).isEnabled());

        type(screen, R.id.phone_num_new, NEW_PHONE);
        tap(screen, R.id.lay_verify_send);
        type(screen, R.id.input_verify_code, lastCode(NEW_PHONE));
        tap(screen, R.id.btn_phone_verify);
        assertEquals("该手机号已绑定其他账号", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.phone_num_new, "13900000010");
        // Waits out the first send's 60-second countdown so that the send button accepts a second
        // tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        tap(screen, R.id.lay_verify_send);
        // As above, a code certain to differ from the one issued to this phone.
        type(screen, R.id.input_verify_code, "000000".equals(lastCode("13900000010")) ? "111111" : "000000");
        tap(screen, R.id.btn_phone_verify);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Neither attempt changed alice's phone, and no code was ever sent to PHONE in this test.
        assertEquals(PHONE, alice.phone);
        assertNull(lastCode(PHONE));
    }
}
