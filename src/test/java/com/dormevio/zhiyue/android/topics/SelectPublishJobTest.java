/*
 * Tests that the publish-column picker fills a top grid and an overflow grid from the clips the
 * backend holds. Tapping a clip starts, for a result, the form its type and extra string select,
 * each with its own request code, and an OK result from any form finishes the picker. Each test
 * seeds clips into the topic state before open(), which launches the picker from a plain host
 * activity and waits for the loaded clips to reach the main thread. grid() forces a layout so
 * RecyclerView rows exist before tap() clicks them.
 */
package com.dormevio.zhiyue.android.topics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.TopicArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.ref.StickyStatInfo;
import com.dormevio.zhiyue.android.view.activity.admin.AdminPublishHelper;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoAutoSaveActivity;
import com.dormevio.zhiyue.android.view.activity.article.SelectPublishActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.activity.help.HelpTougaoActivity;

import de.greenrobot.event.EventBus;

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
 * Job A1: choosing the column to publish into (SelectPublishActivity): the clip's type decides
 * the form that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPublishJobTest {

    BackendServer backend;
    /**
     * The backend's topic state; clips added here before open() are the ones the picker loads.
     */
    TopicArea.TopicState topics;
    /**
     * Plain host activity: start() launches from it, and open() takes the picker's intent from its
     * queue of started activities.
     */
    Activity home;
    ActivityController<SelectPublishActivity> controller;
    SelectPublishActivity select;

    /**
     * The backend starts before sign-in because the login task talks to it.
     */
    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        topics = TopicsTestSupport.topics(backend);
        TopicsTestSupport.signIn(backend, "alice", "13900000001");
        home = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds the picker from the intent start() queued on the host, so any extras start() puts
     * there reach it. settle() only waits a fixed half second and checks no condition, which is
     * why tests with clips also call awaitClips().
     */
    void open() {
        SelectPublishActivity.start(home);
        controller = Robolectric.buildActivity(SelectPublishActivity.class, shadowOf(home).getNextStartedActivity()).setup();
        select = controller.get();
        TopicsTestSupport.settle();
    }

    /** Waits for the clips to fill the top grid. */
    void awaitClips() {
        // await() idles the main looper every 20 ms until the top grid has a row, and fails after
        // five seconds.
        TopicsTestSupport.await(() -> grid(R.id.rv_asp).getAdapter().getItemCount() > 0);
    }

    /**
     * RecyclerView creates view holders only during layout. Measuring and laying out at 1080x1920
     * on every call lets findViewHolderForAdapterPosition find rows for the adapter's current
     * data.
     */
    RecyclerView grid(int id) {
        RecyclerView grid = (RecyclerView) select.findViewById(id);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        return grid;
    }

    void tap(int gridId, int position) {
        // findViewHolderForAdapterPosition returns null for a position that has no laid-out row,
        // so tapping such a position throws here.
        grid(gridId).findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void aTopicColumnOpensTheTopicPost() {
        // Type 37 with an empty extra is the case that opens SubjectPostActivity below.
        topics.addPublishClip("c1", "话题", 37, "");
        topics.addPublishClip("c2", "求助", 38, "");
        open();
        awaitClips();
        // Two clips fit in the top grid, so none reach the overflow grid.
        assertEquals(2, grid(R.id.rv_asp).getAdapter().getItemCount());
        assertEquals("选择发布栏目", ((TextView) select.findViewById(R.id.tv_amw_title)).getText().toString());

        tap(R.id.rv_asp, 0);
        // getNextStartedActivityForResult takes the intent the tap started, along with its request
        // code.
        ShadowActivity.IntentForResult started = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(SubjectPostActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(300, started.requestCode);
        assertEquals("c1", started.intent.getStringExtra("INTENT_CLIP_ID"));
        assertEquals("20004", started.intent.getStringExtra("INTENT_ENTRY_TYPE"));
        // The tap also posts a sticky StickyStatInfo whose source id is 4.
        assertEquals(4, EventBus.getDefault().getStickyEvent(StickyStatInfo.class).getSourceId());

        // receiveResult finds request code 300 from the started intent, and RESULT_OK for it
        // finishes the picker.
        shadowOf(select).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(select.isFinishing());
    }

    @Test
    public void eachKindOfColumnOpensItsForm() {
        topics.addPublishClip("c1", "话题", 37, "");
        topics.addPublishClip("c2", "求助", 38, "");
        // Type 1 with extra "9" goes to TougaoAutoSaveActivity with request code 303; type 1 with
        // an empty extra also goes there, but with 302.
        topics.addPublishClip("c3", "二手", 1, "9");
        // Adds c4 through c8, for eight clips in all.
        for (int i = 4; i <= 8; i++) {
            topics.addPublishClip("c" + i, "栏目" + i, 1, "");
        }
        open();
        awaitClips();
        // Eight clips split into six in the top grid (c1 to c6) and two in the overflow grid (c7,
        // c8).
        assertEquals(6, grid(R.id.rv_asp).getAdapter().getItemCount());
        assertEquals(2, grid(R.id.rv_asp_more).getAdapter().getItemCount());

        // Position 1 is c2, the type-38 clip, which opens the help form with request code 301.
        tap(R.id.rv_asp, 1);
        ShadowActivity.IntentForResult help = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(HelpTougaoActivity.class.getName(), help.intent.getComponent().getClassName());
        assertEquals(301, help.requestCode);
        assertEquals("c2", AdminPublishHelper.getClipId(help.intent));
        // The draft JSON handed to the help form carries the same entry value, 20004, that the
        // topic post gets as an extra.
        assertTrue(AdminPublishHelper.getDraftJson(help.intent).contains("\"entry\":\"20004\""));

        tap(R.id.rv_asp, 2);
        ShadowActivity.IntentForResult secondHand = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(TougaoAutoSaveActivity.class.getName(), secondHand.intent.getComponent().getClassName());
        assertEquals(303, secondHand.requestCode);
        assertEquals("c3", AdminPublishHelper.getClipId(secondHand.intent));

        // the more grid starts at the seventh clip
        tap(R.id.rv_asp_more, 1);
        // Overflow position 1 is overall index 6 + 1 = 7, which is c8, a plain type-1 clip, so the
        // request code is 302.
        ShadowActivity.IntentForResult clip = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(TougaoAutoSaveActivity.class.getName(), clip.intent.getComponent().getClassName());
        assertEquals(302, clip.requestCode);
        assertEquals("c8", AdminPublishHelper.getClipId(clip.intent));

        // a cancelled form leaves the choice open
        shadowOf(select).receiveResult(clip.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result on 302 leaves the picker open.
        assertFalse(select.isFinishing());
        // This result is delivered under the help form's request code 301, so RESULT_OK from a
        // form other than the topic post also finishes the picker.
        shadowOf(select).receiveResult(help.intent, Activity.RESULT_OK, new Intent());
        assertTrue(select.isFinishing());
    }

    @Test
    public void noColumnsLeaveBothGridsEmptyAndAFailureSaysSo() {
        // With no clips nothing is awaited; the half-second settle in open() is the only wait
        // before both grids are found empty.
        open();
        assertEquals(0, grid(R.id.rv_asp).getAdapter().getItemCount());
        assertEquals(0, grid(R.id.rv_asp_more).getAdapter().getItemCount());

        // With the backend down, a second picker's load fails. The test waits for the failure
        // toast rather than for rows.
        backend.stop();
        open();
        TopicsTestSupport.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("获取数据失败", ShadowToast.getTextOfLatestToast());
        // The back arrow finishes the picker even after a failed load.
        select.findViewById(R.id.iv_amw_back).performClick();
        assertTrue(select.isFinishing());
    }
}
