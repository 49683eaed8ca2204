/*
 * Robolectric tests of the page calls that act for the member: chat, registering, paying, the help
 * and dating screens, the job helper, the wallet and sign-in, member columns, business
 * verification and ticket buying. Each test opens the page while logged out. Tests log in, seed
 * clips and reload them only where needed, so the first call in several tests exercises the
 * anonymous path that sends the user to the login screen. Most checks read the intent a call
 * started, the request code it used, or the script the page last loaded.
 */
package com.dormevio.zhiyue.android.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Json;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AppArea;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.backend.areas.WebArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;
import com.dormevio.zhiyue.android.view.activity.help.HelpMyRepliedActivity;
import com.dormevio.zhiyue.android.view.activity.help.HelpWaitMeReplyActivity;
import com.dormevio.zhiyue.android.view.activity.jiaoyou.JiaoYouInfoActivity;
import com.dormevio.zhiyue.android.view.activity.jiaoyou.JiaoYouMainActivity;
import com.dormevio.zhiyue.android.view.activity.job.JobHelperActivity;
import com.dormevio.zhiyue.android.view.activity.job.ModifyJobSummary;
import com.dormevio.zhiyue.android.view.activity.pay.WebPayActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipRegisterActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipSignInActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.MyWalletActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs B6, B7, B8, B16, B17, B19 and B20, corporateAuth and ticketBuy: a page's calls that act for
 * the member: a private chat, registering, paying, the mutual-help pages, dating, the job helper,
 * the wallet, the sign-in, the member's columns, the business verification and buying a ticket.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberPagesJobTest {

    BackendServer backend;
    Users.User alice;
    WebPage page;

    /**
     * Unlike the other page tests, no one logs in here, so each test chooses when alice signs in.
     */
    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        alice = backend.getData().users.create("alice", "13900000001", "secret");
        page = WebPage.open("http://pages.example/member.html");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void loginAlice() {
        WebPage.login("alice", "secret");
    }

    void loadClips() throws Exception {
        WebPage.loadClips();
    }

    /**
     * The call is "userMsg/<user id>/<name>". Logged out, it opens the login screen. Addressed to
     * alice herself, it starts nothing. Addressed to bob, it opens a VIEW intent whose URI carries
     * his id as targetId and his name as title.
     */
    @Test
    public void userMsgAsksAnAnonymousUserToLogInRefusesOneselfAndOpensAChat() {
        Users.User bob = backend.getData().users.create("bob", "13900000002", "secret");
        page.call("userMsg/" + bob.id + "/bob");
        page.started(VipLoginActivity.class);

        loginAlice();
        page.call("userMsg/" + alice.id + "/alice");
        assertNull(shadowOf(page.activity).getNextStartedActivity());

        page.call("userMsg/" + bob.id + "/bob");
        Intent chat = shadowOf(page.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals(bob.id, chat.getData().getQueryParameter("targetId"));
        assertEquals("bob", chat.getData().getQueryParameter("title"));
    }

    /**
     * Alice logs in before the registration result arrives. The RESULT_OK answer then makes the
     * page reload with the new session token in the "token" header.
     */
    @Test
    public void registerReloadsThePageWithTheSessionOnceTheUserIsIn() {
        page.call("register");
        IntentForResult started = page.startedForResult(VipRegisterActivity.class);

        loginAlice();
        page.answer(started, Activity.RESULT_OK, null);

        assertEquals(ZhiyueApplication.getInstance().getUserPreferences().getUserToken(),
                shadowOf(page.webView).getLastAdditionalHttpHeaders().get("token"));
    }

    /**
     * The call is "pay/<target>/<order>", so "wx" becomes the target extra and "order-7" the order
     * extra. The URL in the result's WEBCB extra is what the page loads next.
     */
    @Test
    public void payOpensThePaymentAndLoadsWhatItAnswers() {
        page.call("pay/wx/order-7");
        IntentForResult started = page.startedForResult(WebPayActivity.class);
        assertEquals("order-7", started.intent.getStringExtra("order"));
        assertEquals("wx", started.intent.getStringExtra("target"));

        page.answer(started, Activity.RESULT_OK, new Intent().putExtra("WEBCB", "http://pages.example/paid.html"));

        assertEquals("http://pages.example/paid.html", page.lastLoaded());
    }

    /**
     * Logged out, beHelper opens the login screen. Logged in without the warm flag, skillDesc
     * opens the skills editor with request code 505, and myHelperReplied opens it with code 52.
     * Once clip 139 is loaded and alice logs in again as a warm user, both lists open, and the
     * waiting list receives the clip's id.
     */
    @Test
    public void theHelpPagesSendAnAnonymousUserToLoginAWarmUserToTheListsAndOthersToTheSkills() throws Exception {
        page.call("beHelper");
        page.started(VipLoginActivity.class);

        loginAlice();
        page.call("skillDesc");
        assertEquals(505, page.startedForResult(WhatICanDoActivity.class).requestCode);
        page.call("myHelperReplied");
        assertEquals(52, page.startedForResult(WhatICanDoActivity.class).requestCode);

        backend.getData().state(AppArea.AppState.class).addClip("139", "互助", ClipMeta.TYPE_MUTUAL);
        loadClips();
        alice.profile.put("isWarmUser", "1");
        loginAlice();
        page.call("myHelperWaitingReply");
        assertEquals("139", page.started(HelpWaitMeReplyActivity.class).getStringExtra("clip_id"));
        page.call("myHelperReplied");
        page.started(HelpMyRepliedActivity.class);
    }

    /**
     * datingEdit receives the dating clip's id. dating/near starts its screen only after the
     * server answers, with the whole clip passed as a serializable extra.
     */
    @Test
    public void datingOpensTheProfileEditorAndTheDatingUserThatTheServerFinds() throws Exception {
        backend.getData().state(AppArea.AppState.class).addClip("140", "交友", ClipMeta.TYPE_JIAOYOU);
        backend.getData().state(WebArea.WebState.class).addDatingUser("near", "2001", "carol");
        loadClips();
        loginAlice();

        page.call("datingEdit");
        assertEquals("140", page.started(JiaoYouInfoActivity.class).getStringExtra("clip_id"));

        page.call("dating/near");
        Intent dating = page.startedAfterAnswer(JiaoYouMainActivity.class);
        assertEquals("140", ((ClipMeta) dating.getSerializableExtra("clip")).getId());
    }

    /**
     * With no resume stored, the call opens the editor. Once a resume with status "1" exists, the
     * call opens the helper and passes the resume as JSON text in the "resume" extra.
     */
    @Test
    public void jobHelperOpensTheResumeEditorUntilTheUserHasAResume() throws Exception {
        loginAlice();
        page.call("jobHelper");
        page.startedAfterAnswer(ModifyJobSummary.class);

        backend.getData().state(WebArea.WebState.class).resumes.put(alice.id, java.util.Collections.singletonMap("status", "1"));
        page.call("jobHelper");
        assertTrue(page.startedAfterAnswer(JobHelperActivity.class).getStringExtra("resume").contains("\"status\":\"1\""));
    }

    /**
     * The wallet needs a login. signDetail opens the sign-in screen with showDetail set to true.
     */
    @Test
    public void walletAndSignInOpenForTheMember() {
        page.call("myAccount");
        page.started(VipLoginActivity.class);

        loginAlice();
        page.call("myAccount");
        page.started(MyWalletActivity.class);
        page.call("signDetail");
        assertTrue(page.started(VipSignInActivity.class).getBooleanExtra("showDetail", false));
    }

    /**
     * The call names type 5 and item col-1, the same pair as the seeded clip 141, and the main
     * frame's MAIN_META text contains that clip's id.
     */
    @Test
    public void myColumnOpensTheMembersColumnOfThatType() throws Exception {
        backend.getData().state(AppArea.AppState.class).clips.add(Json.obj("id", "141", "itemId", "col-1", "name", "专栏", "type", 5));
        loadClips();
        page.call("myColumn/5/col-1");
        assertTrue(page.started(MainFrameActivity.class).getStringExtra("MAIN_META").contains("\"141\""));
    }

    /**
     * The dialog's right button submits the typed name and phone. Once the backend work finishes,
     * the server holds alice's id, the name and the phone as one verification entry, and the
     * dialog shows its success layout.
     */
    @Test
    public void corporateAuthSubmitsTheNameAndPhoneForVerification() {
        loginAlice();
        page.call("corporateAuth");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input_name)).setText("Ann");
        ((EditText) dialog.findViewById(R.id.et_input_telephone)).setText("13900000009");
        dialog.findViewById(R.id.tv_btn_right).performClick();
        TestBackend.finish();

        assertArrayEquals(new String[]{alice.id, "Ann", "13900000009"},
                backend.getData().state(TicketArea.TicketState.class).verifications.get(0));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rl_succeed).getVisibility());
    }

    /**
     * Only one sale exists after the purchase, so the first sale's id is the one the page's
     * callback must receive, between a leading 0 and an empty last argument.
     */
    @Test
    public void ticketBuyBuysTheTicketAndAnswersThePage() {
        TicketArea.TicketState tickets = backend.getData().state(TicketArea.TicketState.class);
        TicketArea.Ticket coffee = tickets.addTicket(backend.getData().users.create("maria", "13900000003", "secret").id, "Coffee", 0, true);
        loginAlice();
        page.call("ticketBuy/" + coffee.id + "?callback=bought");
        TestBackend.finish();
        assertEquals("javascript:bought(0,'" + tickets.sales.values().iterator().next().id + "','')", page.lastLoaded());
    }
}
