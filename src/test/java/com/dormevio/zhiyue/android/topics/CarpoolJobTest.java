/*
 * Robolectric tests drive the carpool form against an in-process test backend, then check what the
 * backend stored and which screen the form started next. Each test gets a backend from
 * TestBackend.start() in setUp, and tearDown stops it. Tests reach the form through open(), which
 * starts it for column c9 from a plain host activity, and through fill(), which sets the three
 * fields the form checks. entryOf() publishes an entry as another user and then logs out, so a
 * later sign-in finds that entry among its matches. The tests cover the saved type and status,
 * field checks, the refilled form, login or phone binding before publishing, and an unreadable
 * recommendation extra.
 */
package com.dormevio.zhiyue.android.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.backend.areas.TopicArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.carpool.CarpoolHelperActivity;
import com.dormevio.zhiyue.android.view.activity.carpool.CarpoolRecommendActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.LogoutTask;
import com.dormevio.zhiyue.android.ZhiyueApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Jobs I1 and I2: publishing a carpool entry (CarpoolHelperActivity) and seeing it with the
 * matching entries (CarpoolRecommendActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CarpoolJobTest {

    BackendServer backend;
    /**
     * The topic state held by the backend; assertions read its carpool map, keyed by user id,
     * directly.
     */
    TopicArea.TopicState topics;
    Users.User alice;
    /**
     * Host activity whose started intents are read to build the carpool form.
     */
    Activity page;
    /**
     * Set by open() and replaced on each call, so after a second open() it is the new form.
     */
    CarpoolHelperActivity form;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        topics = TopicsTestSupport.topics(backend);
        page = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    void open() {
        // start() only records an intent on the host. Robolectric launches nothing itself, so the
        // next line builds the form from that intent and runs it through create, start and resume.
        CarpoolHelperActivity.start(page, "c9");
        form = Robolectric.buildActivity(CarpoolHelperActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
        // Gives the work the form starts on creation a chance to run before the test reads or
        // fills its fields.
        TopicsTestSupport.settle();
    }

    EditText field(int id) {
        return (EditText) form.findViewById(id);
    }

    void fill(String starting, String destination, String phone) {
        field(R.id.et_ach_starting).setText(starting);
        field(R.id.et_ach_destination).setText(destination);
        field(R.id.et_ach_phone).setText(phone);
    }

    /** A published entry of another user, for the recommendations. */
    void entryOf(String name, String phone, int type) {
        TopicsTestSupport.signIn(backend, name, phone);
        open();
        // Type 1 clicks the passenger row. Otherwise the form keeps its default, which the first
        // test shows saved as type 2.
        if (type == 1) {
            form.findViewById(R.id.ll_ach_rzc).performClick();
        }
        fill("东站", "机场", phone);
        form.findViewById(R.id.tv_ach_publish).performClick();
        // Publishing completes asynchronously; the form finishing is the sign that it went
        // through.
        TopicsTestSupport.await(() -> form.isFinishing());
        // Logs bob out and lets the request complete, so the next signIn does not run with bob's
        // session.
        new LogoutTask(ZhiyueApplication.getInstance()).execute();
        TestBackend.finish();
    }

    @Test
    public void aDriverPublishesAndSeesThePassengersThatMatch() {
        // bob's passenger entry (type 1) goes first, so alice's entry, published with the default
        // type, has exactly one match.
        entryOf("bob", "13900000002", 1);
        alice = TopicsTestSupport.signIn(backend, "alice", "13900000001");
        open();
        // The phone field comes filled with the signed-in user's phone.
        assertEquals("13900000001", field(R.id.et_ach_phone).getText().toString());
        fill("东站", "机场", "13900000001");
        field(R.id.et_ach_time).setText("明早8点");
        form.findViewById(R.id.tv_ach_publish).performClick();
        TopicsTestSupport.await(() -> form.isFinishing());

        // No row was clicked and the switch was not touched, so this stores type 2 and status 1.
        // The third test shows the other values, 1 and 0.
        Map<String, Object> entry = topics.carpool.get(alice.id);
        assertEquals(2, entry.get("type"));
        assertEquals(1, entry.get("status"));
        assertEquals("明早8点", entry.get("time"));
        // This publish also adds an item to clip c9. At index 1 its title joins the type label and
        // the route, "车找人：东站到机场".
        assertEquals("车找人：东站到机场", backend.getData().state(ClipArea.ClipState.class).items.get("c9").get(1).get("title"));

        // After this publish the form starts the recommendations. In the third test, with type 1
        // and status 0, nothing is started.
        Intent recommend = shadowOf(form).getNextStartedActivity();
        assertEquals(CarpoolRecommendActivity.class.getName(), recommend.getComponent().getClassName());
        CarpoolRecommendActivity shown = Robolectric.buildActivity(CarpoolRecommendActivity.class, recommend).setup().get();
        // Lets the recommendation list load from the backend before its rows are read.
        TestBackend.finish();
        assertEquals("车找人", ((TextView) shown.findViewById(R.id.tv_vcrh_type)).getText().toString());
        assertEquals("从东站到机场", ((TextView) shown.findViewById(R.id.tv_vcrh_route)).getText().toString());
        assertEquals("明早8点", ((TextView) shown.findViewById(R.id.tv_vcrh_time)).getText().toString());
        // alice left the comment empty, and the comment row is gone.
        assertEquals(View.GONE, shown.findViewById(R.id.ll_vcrh_comment).getVisibility());
        ListView list = ((LoadMoreListView) shown.findViewById(R.id.lmlv_acr)).getListView();
        // the header, bob's entry and the footer
        assertEquals(3, list.getAdapter().getCount());
        // Row 1 skips the header at position 0.
        View bob = TopicsTestSupport.row(list, 1);
        assertEquals("东站到机场", ((TextView) bob.findViewById(R.id.tv_fita_title)).getText().toString());
        assertEquals("bob", ((TextView) bob.findViewById(R.id.tv_fita_author)).getText().toString());
        shown.findViewById(R.id.header_finish).performClick();
        assertTrue(shown.isFinishing());
    }

    @Test
    public void theFormChecksItsFieldsInOrder() {
        TopicsTestSupport.signIn(backend, "alice", "13900000001");
        open();
        fill("", "机场", "13900000001");
        form.findViewById(R.id.tv_ach_publish).performClick();
        // Only one field is wrong each time, so each toast shows which check fired. The fills run
        // from starting point to destination to phone, matching the order of the checks.
        assertEquals("起点不能为空", ShadowToast.getTextOfLatestToast());
        // A single space is rejected as an empty destination, so the value is trimmed before the
        // check.
        fill("东站", " ", "13900000001");
        form.findViewById(R.id.tv_ach_publish).performClick();
        assertEquals("终点不能为空", ShadowToast.getTextOfLatestToast());
        fill("东站", "机场", "");
        form.findViewById(R.id.tv_ach_publish).performClick();
        assertEquals("电话不能为空", ShadowToast.getTextOfLatestToast());
        // A non-empty but short number passes the empty check and fails the format check.
        fill("东站", "机场", "12345");
        form.findViewById(R.id.tv_ach_publish).performClick();
        assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
        // None of the four refused publishes stored an entry.
        assertTrue(topics.carpool.isEmpty());
    }

    @Test
    public void theRowsAndTheSwitchSetWhatIsSavedAndTheFormComesBackFilled() {
        Users.User user = TopicsTestSupport.signIn(backend, "alice", "13900000001");
        open();
        // the passenger row (人找车) sets type 1 and is marked, whatever its listener is called
        form.findViewById(R.id.ll_ach_rzc).performClick();
        // Clicking the passenger row swaps the text colours of the two type rows.
        assertEquals(0xFF1E88E5, ((TextView) form.findViewById(R.id.tv_ach_rzc)).getCurrentTextColor());
        assertEquals(0xFF818181, ((TextView) form.findViewById(R.id.tv_ach_czr)).getCurrentTextColor());
        // Clicking the switch changes the status label's colour; the entry is then saved with
        // status 0.
        form.findViewById(R.id.ach_sv_status).performClick();
        assertEquals(0xFF818181, ((TextView) form.findViewById(R.id.ach_tv_status)).getCurrentTextColor());
        fill("东站", "机场", "13900000001");
        field(R.id.et_ach_comment).setText("两个箱子");
        form.findViewById(R.id.tv_ach_publish).performClick();
        TopicsTestSupport.await(() -> form.isFinishing());
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // This passenger entry with status 0 starts no recommendations and adds nothing to clip
        // c9.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(1, topics.carpool.get(user.id).get("type"));
        assertEquals(0, topics.carpool.get(user.id).get("status"));
        assertNull(backend.getData().state(ClipArea.ClipState.class).items.get("c9"));

        // Reopening loads the saved entry from the backend asynchronously, so the test waits until
        // the starting field is filled.
        open();
        TopicsTestSupport.await(() -> "东站".equals(field(R.id.et_ach_starting).getText().toString()));
        assertEquals("两个箱子", field(R.id.et_ach_comment).getText().toString());
        // The time was never set, so it comes back empty.
        assertEquals("", field(R.id.et_ach_time).getText().toString());
        // The chosen row and the switch state come back with the entry, not just the text fields.
        assertEquals(0xFF1E88E5, ((TextView) form.findViewById(R.id.tv_ach_rzc)).getCurrentTextColor());
        assertEquals(0xFF818181, ((TextView) form.findViewById(R.id.ach_tv_status)).getCurrentTextColor());
    }

    @Test
    public void withoutAPhoneOrALoginTheAccountComesFirst() throws Exception {
        // carl has an empty phone and is used later to reach the phone-binding step.
        Users.User noPhone = backend.getData().users.create("carl", "", "secret");
        TopicsTestSupport.signIn(backend, "dora", "13900000004");
        ZhiyueApplication app = ZhiyueApplication.getInstance();
        // The API logout ends dora's session, so the form opens with no one logged in.
        app.getApi().logout(app.getAppDeviceId(), app.getAppVersion(), app.getAppChannel());
        open();
        fill("东站", "机场", "13900000004");
        // With no login, publishing starts the login screen for result 1001 and stores nothing.
        form.findViewById(R.id.tv_ach_publish).performClick();
        ShadowActivity.IntentForResult login = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(VipLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1001, login.requestCode);
        assertTrue(topics.carpool.isEmpty());

        // Logs in as carl, who has no phone. The reopened form starts phone binding as soon as it
        // opens, without a publish click.
        new com.dormevio.zhiyue.android.view.coupon.LoginTask(ZhiyueApplication.getInstance(), noPhone.name, "secret").execute();
        TestBackend.finish();
        open();
        ShadowActivity.IntentForResult bind = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(VipBindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        // Cancelling the binding closes the form.
        shadowOf(form).receiveResult(bind.intent, Activity.RESULT_CANCELED, null);
        assertTrue(form.isFinishing());
    }

    @Test
    public void anUnreadableEntryClosesTheRecommendations() {
        Intent intent = new Intent(page, CarpoolRecommendActivity.class);
        // The articles extra is not parseable JSON, so the recommendations close during setup.
        intent.putExtra(CarpoolRecommendActivity.EXTRA_ARTICLES, "{not json");
        intent.putExtra(CarpoolRecommendActivity.EXTRA_PCINFO, "{}");
        CarpoolRecommendActivity shown = Robolectric.buildActivity(CarpoolRecommendActivity.class, intent).setup().get();
        assertTrue(shown.isFinishing());
    }
}
