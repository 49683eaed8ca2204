/*
 * Tests the member card screen against a test backend. Each test creates maria, whose id is the
 * shopId extra, and bob, the customer. The panel shown depends on who is signed in: bob sees no
 * owner panel and maria no customer panel. Every tap's outcome is read from the state label and
 * checked against the backend's coupon state; opening, signing in and tapping go through
 * CouponsJobTest's static helpers.
 */
package com.dormevio.zhiyue.android.view.activity.coupon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 29: a shop's member card: a customer joins its members and leaves them; the shop's owner
 * opens a member's card and sends a notice to its member group.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCardJobTest {

    BackendServer backend;
    Users.User maria;
    Users.User bob;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        maria = backend.getData().users.create("maria", "13900000001", "secret");
        bob = backend.getData().users.create("bob", "13900000002", "secret");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The live backend state whose members, cards and notices maps are keyed by shop id.
     */
    TicketArea.CouponState cards() {
        return backend.getData().state(TicketArea.CouponState.class);
    }

    /**
     * Opens the card screen for maria's shop as whoever was signed in last.
     */
    MemberCardActivity card() {
        return CouponsJobTest.open(MemberCardActivity.class, new Intent().putExtra("shopId", maria.id));
    }

    /**
     * Text of the state label, where each action's outcome is shown.
     */
    static String state(MemberCardActivity screen) {
        return ((TextView) screen.findViewById(R.id.mb_tv_state)).getText().toString();
    }

    @Test
    public void aCustomerJoinsAndLeavesTheMembers() {
        CouponsJobTest.signIn(bob);
        MemberCardActivity screen = card();
        assertEquals(View.GONE, screen.findViewById(R.id.mb_owner).getVisibility());

        CouponsJobTest.tap(screen.findViewById(R.id.mb_btn_join));
        assertEquals("已加入会员", state(screen));
        assertTrue(cards().members.get(maria.id).contains(bob.id));
        // Joining a second time is refused with the failure text on the label.
        CouponsJobTest.tap(screen.findViewById(R.id.mb_btn_join));
        assertEquals("操作失败您已是会员", state(screen));

        CouponsJobTest.tap(screen.findViewById(R.id.mb_btn_leave));
        assertEquals("已退出会员", state(screen));
        // After leaving, the shop's member set remains in the map but is empty; a second leave is
        // refused.
        assertTrue(cards().members.get(maria.id).isEmpty());
        CouponsJobTest.tap(screen.findViewById(R.id.mb_btn_leave));
        assertEquals("操作失败您还不是会员", state(screen));
    }

    @Test
    public void theOwnerOpensAMembersCardAndNotifiesTheGroup() throws Exception {
        // Makes bob a member directly in the backend; computeIfAbsent creates maria's set when she
        // has none.
        cards().members.computeIfAbsent(maria.id, id -> new java.util.LinkedHashSet<>()).add(bob.id);
        CouponsJobTest.signIn(maria);
        MemberCardActivity screen = card();
        assertEquals(View.GONE, screen.findViewById(R.id.mb_customer).getVisibility());

        ((EditText) screen.findViewById(R.id.mb_et_member)).setText("999");
        // An id that is not a member, "999", fails; bob's id then opens his card, which lands in
        // the shop's cards set.
        CouponsJobTest.tap(screen.findViewById(R.id.mb_btn_open));
        assertEquals("操作失败该用户不是会员", state(screen));
        ((EditText) screen.findViewById(R.id.mb_et_member)).setText(bob.id);
        CouponsJobTest.tap(screen.findViewById(R.id.mb_btn_open));
        assertEquals("会员卡已开通", state(screen));
        assertTrue(cards().cards.get(maria.id).contains(bob.id));

        // Sending with an empty notice fails; the filled-in notice is stored first in the shop's
        // notices list.
        CouponsJobTest.tap(screen.findViewById(R.id.mb_btn_notice));
        assertEquals("操作失败请填写通知内容", state(screen));
        ((EditText) screen.findViewById(R.id.mb_et_notice)).setText("Closed on Monday");
        CouponsJobTest.tap(screen.findViewById(R.id.mb_btn_notice));
        assertEquals("通知已发送", state(screen));
        assertEquals("Closed on Monday", cards().notices.get(maria.id).get(0));

        // Signed in as bob, a direct call to the model shows that a non-owner's notice is refused
        // with a message.
        CouponsJobTest.signIn(bob);
        assertEquals("无权发送", ZhiyueApplication.getInstance().getZhiyueModel().memberGroupNotice("Hi", maria.id).getMessage());
    }
}
