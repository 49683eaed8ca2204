/*
 * Tests the sign-in screen against a fresh backend with alice signed in. It checks the screen's
 * texts and toasts and, through days, the backend's record of the days she has signed. A sign-in
 * for today, a supplement for yesterday and a repeated supplement run in that order on one screen.
 * Each step is followed by TestBackend.finish before the asserts.
 */
package com.dormevio.zhiyue.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AccountArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.vip.VipSignInActivity;

import java.time.LocalDate;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The daily sign-in and the score (core job 31) on the sign-in screen that the page's signDetail
 * opens: today's sign-in earns the sign rule's score, yesterday is signed afterwards, a day signed
 * twice is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    BackendServer backend;
    Users.User alice;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        alice = AccountRig.signIn(backend, "alice", "13900000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Maps each day alice has signed, keyed by its ISO date string, to a number; yesterday's
     * supplement stores 0 under its date.
     */
    Map<String, Integer> days() {
        return backend.getData().state(AccountArea.SignState.class).of(alice.id);
    }

    @Test
    public void signsTodayThenYesterdayAndRefusesADaySignedTwice() {
        Activity host = AccountRig.host();
        VipSignInActivity.start(host, true, 0);
        VipSignInActivity screen = AccountRig.started(host, VipSignInActivity.class).get();
        assertEquals("今天还没有签到", AccountRig.text(screen, R.id.tv_vsi_status));
        assertEquals("我的积分：0", AccountRig.text(screen, R.id.tv_vsi_score));

        screen.findViewById(R.id.btn_vsi_sign).performClick();
        TestBackend.finish();
        // Today's sign-in adds 5 to a score of 0, starts a run of 1 day and disables the sign
        // button.
        assertEquals("签到成功，积分+5", ShadowToast.getTextOfLatestToast());
        assertEquals("今天已签到，已连续签到1天", AccountRig.text(screen, R.id.tv_vsi_status));
        assertEquals("我的积分：5", AccountRig.text(screen, R.id.tv_vsi_score));
        assertFalse(screen.findViewById(R.id.btn_vsi_sign).isEnabled());
        String today = LocalDate.now().toString();
        // The log text must end with today's day of the month, which is the last two characters of
        // the ISO date.
        assertTrue(AccountRig.text(screen, R.id.tv_vsi_logs).endsWith(today.substring(8)));

        // Signing yesterday afterwards raises the run to 2 days but stores 0 for that day and
        // leaves the score at 5.
        screen.findViewById(R.id.btn_vsi_supplement).performClick();
        TestBackend.finish();
        assertEquals("今天已签到，已连续签到2天", AccountRig.text(screen, R.id.tv_vsi_status));
        assertEquals(Integer.valueOf(0), days().get(LocalDate.now().minusDays(1).toString()));
        assertEquals("我的积分：5", AccountRig.text(screen, R.id.tv_vsi_score));

        // A second supplement for the same day shows a toast that it was already signed and leaves
        // the map at 2 days.
        screen.findViewById(R.id.btn_vsi_supplement).performClick();
        TestBackend.finish();
        assertEquals(LocalDate.now().minusDays(1) + "已经签到过了", ShadowToast.getTextOfLatestToast());
        assertEquals(2, days().size());
    }
}
