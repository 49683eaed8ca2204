/*
 * Tests binding accounts of other services through ThirdPartyBinder, and the settings list of SNS
 * accounts built by SnsConnectionAdapter, against a fresh backend with alice signed in. setUp
 * hosts the adapter in a ListView on a host activity. row builds each row from the adapter to find
 * one by its shown name. vendor finds one of a user's vendor maps, which some tests change
 * directly to set binding flags. Binds report to a Bound callback that keeps what it was told;
 * after a bind or a flag change, reloadVendors and TestBackend.finish refresh the rows before they
 * are read again.
 */
package com.dormevio.zhiyue.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AccountArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.BindUser;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.dormevio.zhiyue.android.view.activity.sns.SnsConnectionAdapter;
import com.dormevio.zhiyue.android.view.coupon.ThirdPartyBinder;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Binding an account of another service to the user (core job 7) and the settings' list of SNS
 * accounts that binds and unbinds them (J7).
 */
@RunWith(RobolectricTestRunner.class)
public class SnsBindJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    ZhiyueModel model;
    Users.User alice;
    Activity settings;
    ListView list;
    SnsConnectionAdapter adapter;

    /** What a bind's callback was told. */
    static class Bound implements ThirdPartyBinder.BindCallback {
        boolean begun;
        boolean done;
        Exception error;
        BindUser user;

        public void onBegin() {
            begun = true;
        }

        public void onResult(Exception error, BindUser user) {
            done = true;
            this.error = error;
            this.user = user;
        }
    }

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        model = app.getZhiyueModel();
        alice = AccountRig.signIn(backend, "alice", "13900000001");
        settings = AccountRig.host();
        list = new ListView(settings);
        settings.setContentView(list);
        // The numbers passed here come back as the request codes of the pages the rows start: 13
        // for binding QQ and 11 for rebinding Sina Weibo.
        adapter = new SnsConnectionAdapter(app, model, settings, 11, 12, 13, 14, null);
        list.setAdapter(adapter);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds every row anew through getView with no view to reuse, compares its sns_name text, and
     * fails the test if no row has the name.
     */
    View row(String name) {
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (name.contentEquals(((TextView) row.findViewById(R.id.sns_name)).getText())) {
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    static Button button(View row) {
        return (Button) row.findViewById(R.id.btn_sns_connect);
    }

    /**
     * Returns the vendor map whose id matches, or null when the user has none.
     */
    Map<String, Object> vendor(Users.User user, String id) {
        for (Map<String, Object> vendor : user.vendors) {
            if (id.equals(vendor.get("id"))) {
                return vendor;
            }
        }
        return null;
    }

    Bound bindQq(String openId) {
        Bound bound = new Bound();
        // Only the open id varies between calls; an empty one is expected to fail with a
        // missing-account error.
        new ThirdPartyBinder(model).bindUserAccount("qq", "", openId, "qq-token", "", bound);
        TestBackend.finish();
        return bound;
    }

    @Test
    public void bindsQqAndUnbindsItFromTheList() {
        assertEquals(4, adapter.getCount());
        Button bind = button(row("QQ"));
        assertEquals("绑定", bind.getText().toString());
        bind.performClick();
        // Tapping bind for QQ starts the internal browser for a result, not a bind in place; the
        // tests make the bind itself through bindQq.
        ShadowActivity.IntentForResult page = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(InternalBrowser.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(13, page.requestCode);
        assertEquals("绑定QQ", page.intent.getStringExtra("title"));
        assertEquals("page/bind?vendor=qq", page.intent.getStringExtra("url"));

        Bound bound = bindQq("qq-open-1");
        assertNull(bound.error);
        assertNotNull(bound.user);
        // The row shows the new binding only after reloadVendors and finish.
        adapter.reloadVendors();
        TestBackend.finish();
        Button unbind = button(row("QQ"));
        assertEquals("解除绑定", unbind.getText().toString());

        unbind.performClick();
        TestBackend.finish();
        assertEquals("已解除绑定", ShadowToast.getTextOfLatestToast());
        // Unbinding sets the binded flag on alice's qq vendor to false.
        assertEquals(false, vendor(alice, "qq").get("binded"));
        assertEquals("绑定", button(row("QQ")).getText().toString());
    }

    @Test
    public void bindsWeChatWithTheCodeThatWeChatHandedOnlyOnce() {
        // The backend's WeChat state issues a code tied to this open id and profile, and the bind
        // below uses it.
        String code = backend.getData().state(AccountArea.WeChatState.class).authorize("wx-open-1", "Alice", "http://img.example/a.png");
        Bound bound = new Bound();
        new ThirdPartyBinder(model).bindWechat("wx", AccountArea.WECHAT_APP_ID, "wx-secret", code, bound);
        TestBackend.finish();
        assertTrue(bound.begun);
        assertNull(bound.error);
        assertNotNull(bound.user);
        assertEquals("wx-open-1", vendor(alice, "wx").get("openId"));

        Users.User bob = AccountRig.signIn(backend, "bob", "13900000002");
        Bound again = new Bound();
        // bob reuses the same code: the callback completes with neither error nor user, and bob
        // gets no wx vendor, so a code binds only once.
        new ThirdPartyBinder(model).bindWechat("wx", AccountArea.WECHAT_APP_ID, "wx-secret", code, again);
        TestBackend.finish();
        assertTrue(again.done);
        assertNull(again.error);
        assertNull(again.user);
        assertNull(vendor(bob, "wx"));
    }

    @Test
    public void anAccountBoundToAnotherUserOrAnEmptyOneIsRefused() {
        assertNull(bindQq("qq-open-1").error);
        AccountRig.signIn(backend, "bob", "13900000002");
        // The same QQ open id is refused for bob, and an empty open id is refused with its own
        // message.
        assertEquals("该账号已绑定其他用户", bindQq("qq-open-1").error.getMessage());
        assertEquals("缺少账号信息", bindQq("").error.getMessage());
    }

    @Test
    public void theLoginAccountKeepsItsBindingAndAnExpiredOneIsBoundAgain() {
        bindQq("qq-open-1");
        Map<String, Object> sina = vendor(alice, "sinawb");
        // Sina Weibo is marked as bound, originally bound and expired, and QQ is made alice's
        // login provider.
        sina.put("binded", true);
        sina.put("originalBinded", true);
        sina.put("expired", true);
        alice.provider = "qq";
        adapter.reloadVendors();
        TestBackend.finish();

        // The login provider's row hides its button, so that binding is kept.
        assertEquals(View.GONE, button(row("QQ")).getVisibility());
        Map<String, Object> renren = vendor(alice, "renren");
        renren.put("originalBinded", true);
        adapter.reloadVendors();
        TestBackend.finish();
        // The unbind button is taken while renren reads as originally bound, then the flag is
        // cleared before the click; the click ends in a toast that unbinding failed, ending in
        // false.
        Button unbind = button(row("人人网"));
        renren.put("originalBinded", false);
        unbind.performClick();
        TestBackend.finish();
        assertEquals("解除绑定失败:false", ShadowToast.getTextOfLatestToast());

        Button rebind = button(row("新浪微博"));
        // An expired binding offers a rebind. Tapping it starts a page with request code 11 and
        // leaves the binded flag as it was.
        assertEquals("重新绑定", rebind.getText().toString());
        rebind.performClick();
        assertEquals(11, shadowOf(settings).getNextStartedActivityForResult().requestCode);
        assertEquals(true, sina.get("binded"));
    }
}
