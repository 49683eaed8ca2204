package com.dormevio.zhiyue.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.chuanglan.server.ShanYanServer;
import com.chuanglan.shanyan_sdk.view.ShanYanOneKeyActivity;
import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.MemberArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import cn.com.chinatelecom.account.api.CtAuth;

import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen's one-key login (the one-key SDK's token through the app's flashLogin): a
 * number that the server doesn't know from the carrier is refused, a known one logs its member in.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginJobTest {

    BackendServer backend;
    ShanYanServer shanYan;
    Application app;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        shanYan = ShanYanServer.start();
        shanYan.registerApp(app.getString(R.string.shanyan_app_id), new JSONObject().put("ctccAppid", "ct-id")
                .put("ctccAppkey", "ct-key").put("getPhoneInfoTimeOut", 4));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46011");
        CtAuth.setAccount("ct-access-code", "ct-gw-auth", "189****1234");
    }

    @After
    public void tearDown() {
        // CtAuth's account is set through a static call, so it is cleared here rather than left in
        // place for the next test.
        CtAuth.setAccount(null, null, null);
        shanYan.stop();
        backend.stop();
    }

    /** Taps the one-key login, then logs in on the SDK's page with its privacy box ticked. */
    void oneKeyLogin(VipLoginActivity login) {
        login.findViewById(R.id.tv_vl_one_key_login).performClick();
        AtomicReference<Intent> page = new AtomicReference<>();
        // Polls the application's started activities rather than the login screen's, and skips any
        // start that is not the SDK page. The found intent is kept in the AtomicReference, so the
        // lambda can hand it out.
        AccountRig.await(() -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && ShanYanOneKeyActivity.class.getName().equals(next.getComponent().getClassName())) {
                page.set(next);
            }
            return page.get() != null;
        });
        Activity sdkPage = Robolectric.buildActivity(ShanYanOneKeyActivity.class, page.get()).setup().get();
        view(sdkPage, "shanyan_privacy_checkbox").performClick();
        view(sdkPage, "shanyan_login_button").performClick();
    }

    /**
     * Looks a view up by its resource name in the activity's package; getIdentifier returns 0 when
     * the name is unknown.
     */
    static android.view.View view(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    @Test
    public void logsInTheMemberOfTheNumberThatTheCarrierVouchesFor() {
        Users.User bob = backend.getData().users.create("bob", "18900001234", "secret");
        Activity host = AccountRig.host();
        VipLoginActivity.start(host, 3);
        VipLoginActivity login = AccountRig.started(host, VipLoginActivity.class).get();

        oneKeyLogin(login);
        // With no flash token for the access code, the login is refused with a toast, the screen
        // stays open and no user is set.
        AccountRig.await(() -> "一键登录失败，请使用其他方式登录".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(ZhiyueApplication.getInstance().getZhiyueModel().getUser());

        // Mapping the carrier access code to bob's number is what lets the second attempt log in
        // as bob.
        backend.getData().state(MemberArea.MemberState.class).flashTokens.put("ct-access-code", "18900001234");
        oneKeyLogin(login);
        AccountRig.await(login::isFinishing);
        // Success finishes the screen with RESULT_OK, makes bob the signed-in user and consumes
        // the token.
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals(bob.id, ZhiyueApplication.getInstance().getZhiyueModel().getUserId());
        assertTrue(backend.getData().state(MemberArea.MemberState.class).flashTokens.isEmpty());
    }
}
