/*
 * Robolectric tests drive the help-request form, HelpTougaoActivity, opened the way the column
 * choice opens it for column c5. The tests type a title and description, pick tags in
 * HelpTagSelectorActivity, and then check the post that VideoDraftUploadService sends to the test
 * backend. setUp seeds two tag groups of two tags each and signs alice in, so every test runs as
 * alice against those four tags. openTags() goes from the form's header button to a loaded
 * selector. tag() reaches one tag cell by group and position. Other tests cover the title length
 * rules, the three-tag limit, the draft kept in the database and in saved screen state, and the
 * contact phone saved before sending.
 */
package com.dormevio.zhiyue.android.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.TopicArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.database.dao.DraftDao;
import com.dormevio.zhiyue.android.database.model.DraftRecord;
import com.dormevio.zhiyue.android.model.meta.draft.TougaoDraft;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.service.draft.VideoDraftUploadService;
import com.dormevio.zhiyue.android.view.activity.admin.AdminPublishHelper;
import com.dormevio.zhiyue.android.view.activity.help.HelpTagSelectorActivity;
import com.dormevio.zhiyue.android.view.activity.help.HelpTougaoActivity;
import com.dormevio.zhiyue.android.view.coupon.ContactLoader;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs G1 and G2: a help request with its title, description, tags and contact
 * (HelpTougaoActivity, its draft kept in the database), and picking its tags
 * (HelpTagSelectorActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class HelpJobTest {

    BackendServer backend;
    /**
     * The topic state held by the backend; assertions read its posts and contacts directly.
     */
    TopicArea.TopicState topics;
    Users.User alice;
    /**
     * Host activity from which the help form is started.
     */
    Activity home;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        topics = TopicsTestSupport.topics(backend);
        // Each group is an id, a name, then id and name pairs for its tags. So t1 is group 0, tag
        // 0, and t3 is group 1, tag 0.
        topics.addHelpTagGroup("g1", "证件", "t1", "居住证", "t2", "身份证");
        topics.addHelpTagGroup("g2", "出行", "t3", "公交", "t4", "地铁");
        alice = TopicsTestSupport.signIn(backend, "alice", "13900000001");
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The help form as the column choice opens it for column c5. */
    Intent helpIntent(TougaoDraft draft) throws Exception {
        // Only records the started intent on the host; the tests build the form from it, with the
        // draft and column c5 carried in it.
        AdminPublishHelper.openImagePost(home, draft, "c5", 301);
        return shadowOf(home).getNextStartedActivityForResult().intent;
    }

    static TougaoDraft newDraft() {
        return new TougaoDraft(System.currentTimeMillis(), "", 0, "", "20004", "page", null);
    }

    HelpTagSelectorActivity openTags(HelpTougaoActivity help) {
        // The header's right button opens the tag selector for result 111, once the title passes
        // its checks.
        help.btnActionHeaderRight0(help.findViewById(R.id.btn_header_right_0));
        ShadowActivity.IntentForResult started = shadowOf(help).getNextStartedActivityForResult();
        assertEquals(HelpTagSelectorActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(111, started.requestCode);
        HelpTagSelectorActivity tags = Robolectric.buildActivity(HelpTagSelectorActivity.class, started.intent).setup().get();
        ListView groups = (ListView) tags.findViewById(R.id.lv_ahts);
        // The groups load asynchronously; two rows means both seeded groups have arrived.
        TopicsTestSupport.await(() -> groups.getAdapter().getCount() == 2);
        return tags;
    }

    static View tag(HelpTagSelectorActivity tags, int group, int index) {
        ListView groups = (ListView) tags.findViewById(R.id.lv_ahts);
        // Building the row with a null convert view gives a fresh row each call. A later test
        // relies on this to check that a rebuilt row shows the tags already picked.
        View row = groups.getAdapter().getView(group, null, groups);
        GridView grid = (GridView) row.findViewById(R.id.gv_hutsi_tag);
        return grid.getAdapter().getView(index, null, grid).findViewById(R.id.tv_iht_tag);
    }

    @Test
    public void aHelpRequestGoesWithItsTags() throws Exception {
        HelpTougaoActivity help = Robolectric.buildActivity(HelpTougaoActivity.class, helpIntent(newDraft())).setup().get();
        assertEquals("我要求助", ((TextView) help.findViewById(R.id.header_title)).getText().toString());
        ((EditText) help.findViewById(R.id.ev_lhut_title)).setText("怎么办理居住证");
        // The counter counts characters: the 7 of "怎么办理居住证" against the limit of 50.
        assertEquals("7/50", ((TextView) help.findViewById(R.id.tv_lhut_title_num)).getText().toString());
        // The description part stays hidden until its label is clicked.
        help.findViewById(R.id.tv_lhut_desc).performClick();
        assertEquals(View.VISIBLE, help.findViewById(R.id.ll_lhut_desc).getVisibility());
        ((EditText) help.findViewById(R.id.ev_lhut_description)).setText("刚搬来，需要哪些材料？");
        // Punctuation counts too: 3 + 1 + 6 + 1 = 11 characters.
        assertEquals("11/2000", ((TextView) help.findViewById(R.id.tv_lhut_desc_num)).getText().toString());

        HelpTagSelectorActivity tags = openTags(help);
        tag(tags, 0, 0).performClick();
        tag(tags, 1, 0).performClick();
        tags.findViewById(R.id.btn_header_right_0).performClick();
        assertTrue(tags.isFinishing());
        // t1 and t3 come back joined, each followed by a comma.
        assertEquals("t1,t3,", HelpTagSelectorActivity.getTagId(shadowOf(tags).getResultIntent()));
        // After the tags are confirmed, the form itself has finished with RESULT_OK and started
        // the upload service.
        assertTrue(help.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());

        Intent upload = shadowOf(help).getNextStartedService();
        assertEquals(VideoDraftUploadService.class.getName(), upload.getComponent().getClassName());
        // Robolectric does not run started services, so the test builds the service from the
        // intent and starts it, then lets the upload finish.
        Robolectric.buildService(VideoDraftUploadService.class, upload).create().startCommand(0, 1);
        TestBackend.finish();
        // The post comes out as type "Help" in column c5 from helpIntent, carrying the tag string
        // unchanged.
        TopicArea.Post post = topics.posts.get(0);
        assertEquals("Help", post.type);
        assertEquals("怎么办理居住证", post.title);
        assertEquals("刚搬来，需要哪些材料？", post.text);
        assertEquals("t1,t3,", post.tagId);
        assertEquals("c5", post.clipId);
        assertEquals(alice.id, post.userId);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTitleNeedsFiveCharactersAndKeepsFifty() throws Exception {
        HelpTougaoActivity help = Robolectric.buildActivity(HelpTougaoActivity.class, helpIntent(newDraft())).setup().get();
        Button next = (Button) help.findViewById(R.id.btn_header_right_0);
        EditText title = (EditText) help.findViewById(R.id.ev_lhut_title);
        // The counter shows 3, so the surrounding spaces are not counted. Three characters are
        // below the five needed, so the button is not clickable.
        title.setText("  四个字  ");
        assertFalse(next.isClickable());
        assertEquals("3/50", ((TextView) help.findViewById(R.id.tv_lhut_title_num)).getText().toString());
        // Exactly five characters make the button clickable.
        title.setText("五个字的题");
        assertTrue(next.isClickable());
        StringBuilder longTitle = new StringBuilder();
        for (int i = 0; i < 60; i++) {
            longTitle.append('字');
        }
        // Sixty characters are cut to fifty, and the counter stops at 50/50.
        title.setText(longTitle);
        assertEquals(50, title.getText().length());
        assertEquals("50/50", ((TextView) help.findViewById(R.id.tv_lhut_title_num)).getText().toString());

        title.setText("   ");
        // Calling the handler directly gets past the unclickable button; the handler still rejects
        // the blank title and starts no selector.
        help.btnActionHeaderRight0(next);
        assertEquals("标题为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(help).getNextStartedActivityForResult());
    }

    @Test
    public void upToThreeTagsAreTakenAndAnEmptyChoiceCannotBeConfirmed() throws Exception {
        HelpTougaoActivity help = Robolectric.buildActivity(HelpTougaoActivity.class, helpIntent(newDraft())).setup().get();
        ((EditText) help.findViewById(R.id.ev_lhut_title)).setText("周末去哪里玩");
        HelpTagSelectorActivity tags = openTags(help);
        View confirm = tags.findViewById(R.id.btn_header_right_0);
        // Confirm stays disabled while no tag is picked, and clicking a tag a second time unpicks
        // it.
        assertFalse(confirm.isEnabled());
        View first = tag(tags, 0, 0);
        first.performClick();
        assertTrue(first.isActivated());
        assertTrue(confirm.isEnabled());
        first.performClick();
        assertFalse(first.isActivated());
        assertFalse(confirm.isEnabled());

        tag(tags, 0, 0).performClick();
        tag(tags, 0, 1).performClick();
        tag(tags, 1, 0).performClick();
        View fourth = tag(tags, 1, 1);
        // Three tags are already picked, so the fourth is refused with a toast and stays unpicked.
        fourth.performClick();
        assertEquals("最多只能选三个标签", ShadowToast.getTextOfLatestToast());
        assertFalse(fourth.isActivated());
        // a group row made again shows its picked tags
        assertTrue(tag(tags, 0, 1).isActivated());
    }

    /** Whether the saved draft of clip c5 has the title; a save replaces the row on another thread. */
    static boolean saved(DraftDao drafts, String title) {
        // Null until the first save has reached the database.
        DraftRecord draft = drafts.queryByClipId("c5");
        return draft != null && title.equals(draft.title);
    }

    @Test
    public void aDraftIsKeptInTheDatabaseAndOnTheScreensState() throws Exception {
        ActivityController<HelpTougaoActivity> controller = Robolectric.buildActivity(HelpTougaoActivity.class,
                helpIntent(newDraft())).setup();
        HelpTougaoActivity help = controller.get();
        ((EditText) help.findViewById(R.id.ev_lhut_title)).setText("哪里修自行车");
        ((EditText) help.findViewById(R.id.ev_lhut_description)).setText("车胎破了");
        Bundle state = new Bundle();
        // Saving the screen state also writes the draft, on another thread, hence the wait below.
        controller.saveInstanceState(state);
        DraftDao drafts = new DraftDao(ZhiyueApplication.getInstance(), alice.id);
        TopicsTestSupport.await(() -> saved(drafts, "哪里修自行车"));
        // The help draft is stored with post type "3".
        assertEquals("3", drafts.queryByClipId("c5").postType);

        // the screen made again from its state shows what was written
        HelpTougaoActivity again = Robolectric.buildActivity(HelpTougaoActivity.class, help.getIntent()).setup(state).get();
        assertEquals("哪里修自行车", ((EditText) again.findViewById(R.id.ev_lhut_title)).getText().toString());
        assertEquals("车胎破了", ((EditText) again.findViewById(R.id.ev_lhut_description)).getText().toString());

        // a new form finds the saved draft; this form's own drafts are not written back into it,
        // and the next save replaces the saved one
        ActivityController<HelpTougaoActivity> fresh = Robolectric.buildActivity(HelpTougaoActivity.class, helpIntent(newDraft())).setup();
        TopicsTestSupport.settle();
        assertEquals("", ((EditText) fresh.get().findViewById(R.id.ev_lhut_title)).getText().toString());
        ((EditText) fresh.get().findViewById(R.id.ev_lhut_title)).setText("哪里修电动车");
        fresh.saveInstanceState(new Bundle());
        TopicsTestSupport.await(() -> saved(drafts, "哪里修电动车"));
        // One row for clip c5 after both saves shows that the second save replaced the first
        // instead of adding a row.
        android.database.Cursor count = drafts.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM post_draft WHERE clip_id = ?",
                new String[]{"c5"});
        count.moveToFirst();
        assertEquals(1, count.getInt(0));
        count.close();
    }

    @Test
    public void aContactPhoneIsSavedBeforeTheRequestGoes() throws Exception {
        TougaoDraft draft = newDraft();
        draft.setTitle("谁有空帮忙搬家");
        // A seven-digit phone, which the backend refuses below.
        draft.setContact(new Contact("alice", "1380000", "", alice.id));
        HelpTougaoActivity help = Robolectric.buildActivity(HelpTougaoActivity.class, helpIntent(draft)).setup().get();
        // The draft's title fills the form when it opens.
        assertEquals("谁有空帮忙搬家", ((EditText) help.findViewById(R.id.ev_lhut_title)).getText().toString());
        HelpTagSelectorActivity tags = openTags(help);
        // Picks t4, the second tag of the second group.
        tag(tags, 1, 1).performClick();
        tags.findViewById(R.id.btn_header_right_0).performClick();
        TestBackend.finish();
        // a phone that the backend refuses keeps the form open
        assertFalse(help.isFinishing());
        assertNull(shadowOf(help).getNextStartedService());
        assertTrue(topics.contacts.isEmpty());

        // a phone that it takes becomes the user's contact phone, and the request goes
        draft.setContact(new Contact("alice", "13800000002", "", alice.id));
        HelpTougaoActivity again = Robolectric.buildActivity(HelpTougaoActivity.class, helpIntent(draft)).setup().get();
        tags = openTags(again);
        tag(tags, 1, 1).performClick();
        tags.findViewById(R.id.btn_header_right_0).performClick();
        TestBackend.finish();
        // The accepted phone is stored as alice's contact before the upload service starts.
        assertEquals("13800000002", topics.contacts.get(alice.id).get("phone"));
        assertEquals(VideoDraftUploadService.class.getName(), shadowOf(again).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void theSavedContactIsTheUsersContact() {
        ContactLoader loader = new ContactLoader(ZhiyueApplication.getInstance().getZhiyueModel());
        List<Contact> got = new ArrayList<Contact>();
        // Results are collected in call order: index 0 comes from the update and index 1 from the
        // fetch.
        ContactLoader.ContactCallback keep = new ContactLoader.ContactCallback() {
            public void onResult(Exception ex, Contact contact) {
                got.add(contact);
            }

            public void onBegin() {
            }
        };
        // The update runs against the backend asynchronously; the test waits for it before reading
        // the result.
        loader.updateContact("爱丽丝", "13800000002", "幸福路1号", keep);
        TestBackend.finish();
        assertEquals("13800000002", got.get(0).getPhone());
        // Fetching returns all three saved fields, so the update stored the name and address as
        // well as the phone.
        loader.fetchContact(keep);
        TestBackend.finish();
        assertEquals("爱丽丝", got.get(1).getName());
        assertEquals("13800000002", got.get(1).getPhone());
        assertEquals("幸福路1号", got.get(1).getAddress());
    }
}
