/*
 * Drives the vertical video screen under Robolectric with feed items built from JSON. open() ties
 * the tapped item to the whole list and its index, passes it through the app's bundle in the
 * screen's own start intent, and idles the main looper so the first page starts playing. The tests
 * page with the RecyclerView and read each page's player state through the layout manager. They
 * post EventBus status events to pause and resume playback, and they drive sharing and the comment
 * input. Only the sharing test starts a backend and signs in.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.ref.StatusHolder;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.greenrobot.event.EventBus;

import cn.jzvd.JZVideoPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Job E3: the vertical video feed pages through the videos that the feed holds, plays the page
 * that settles, shows its article's counts, shares it and pauses with the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoListJobTest {

    /**
     * Set by open(); it stays null in the test that builds its screen directly, so tearDown checks
     * it.
     */
    ActivityController<VideoListShowActivity> controller;
    BackendServer backend;

    @After
    public void tearDown() {
        // Running pause, stop and destroy takes the screen through its whole lifecycle before the
        // next test begins.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (backend != null) {
            backend.stop();
        }
    }

    /**
     * The share flag and comment count vary per call, while stat.shares is fixed at 2. JSON
     * properties that the model lacks are ignored instead of failing the read.
     */
    static MixFeedItemBvo video(String id, int share, int comments) throws Exception {
        String json = "{\"subject\":{\"articleBvo\":{\"id\":\"" + id + "\",\"itemId\":\"i" + id + "\",\"title\":\"视频" + id
                + "\",\"share\":" + share + ",\"videos\":[{\"mp4\":\"http://v.example.com/" + id + ".mp4\",\"image\":\"img" + id
                + "\"}],\"stat\":{\"shares\":2,\"comments\":" + comments + "},\"creator\":{\"userId\":\"u1\",\"name\":\"Alice\"}}}}";
        return new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                .readValue(json, MixFeedItemBvo.class);
    }

    VideoListShowActivity open(List<MixFeedItemBvo> videos, int position) {
        MixFeedItemBvo tapped = videos.get(position);
        // The tapped item carries the full list and its own index, so the screen can page through
        // all the videos starting at the tapped one.
        tapped.vli = new VideoListItem(videos);
        tapped.position = position;
        CardMetaAtom atom = new CardMetaAtom();
        atom.setMixFeedItemBvo(tapped);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(VideoListShowActivity.newIntent(host, ZhiyueBundle.getInstance().put(atom)));
        // The host only records the start; the captured intent then builds the screen through
        // setup as Android would.
        Intent intent = shadowOf(host).getNextStartedActivity();
        controller = Robolectric.buildActivity(VideoListShowActivity.class, intent).setup();
        // Idling runs the work the screen posted during setup, which is what has page 0 playing by
        // the first assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    static boolean playing(VideoListShowActivity activity, int position) {
        // Finds the laid-out page at the position and compares its player's state with
        // STATE_PLAYING.
        View page = activity.layoutManager.findViewByPosition(position);
        JZVideoPlayer player = (JZVideoPlayer) page.findViewById(R.id.videoView);
        return player.currentState == JZVideoPlayer.STATE_PLAYING;
    }

    @Test
    public void feedPagesThroughTheVideosAndPlaysTheSettledOne() throws Exception {
        List<MixFeedItemBvo> videos = new ArrayList<MixFeedItemBvo>();
        videos.add(video("1", 1, 3));
        videos.add(video("2", 1, 7));
        VideoListShowActivity activity = open(videos, 0);

        assertEquals(2, activity.videoAdapter.getItemCount());
        assertTrue(playing(activity, 0));
        // The comment count comes from the first video's stat.comments, which is 3.
        assertEquals("3", ((TextView) activity.findViewById(R.id.vcf_comment_count)).getText().toString());
        assertSame(activity.findDetailView(), activity.detailCallback);

        ((RecyclerView) activity.findViewById(R.id.recyclerView)).scrollToPosition(1);
        // Idling lets the scroll lay out page 1; the idle scroll state is then reported by hand,
        // since no real fling settles the pager.
        shadowOf(Looper.getMainLooper()).idle();
        activity.layoutManager.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Settling on page 1 moves playback there and shows the second video's counts, 7 comments.
        assertEquals(1, activity.playingPosition);
        assertTrue(playing(activity, 1));
        assertEquals("7", ((TextView) activity.findViewById(R.id.vcf_comment_count)).getText().toString());
        assertFalse("the last page asks the feed for more; the feed has none", activity.refreshing);

        // Status 0 stops the playing page, and status 1 starts it again.
        EventBus.getDefault().post(new StatusHolder(0));
        assertFalse(playing(activity, 1));
        EventBus.getDefault().post(new StatusHolder(1));
        assertTrue(playing(activity, 1));
    }

    @Test
    public void shareOpensThePanelUnlessTheArticleForbidsItAndBackClosesTheInput() throws Exception {
        // Only this test starts a backend and logs a user in before opening the screen, and
        // tearDown stops the backend only when it is set.
        backend = TestBackend.start();
        backend.getData().users.create("alice", "13900000001", "secret");
        new LoginTask(ZhiyueApplication.getInstance(), "alice", "secret").execute();
        TestBackend.finish();
        List<MixFeedItemBvo> videos = new ArrayList<MixFeedItemBvo>();
        // With share 0, share() only shows a refusal toast.
        videos.add(video("1", 0, 0));
        VideoListShowActivity activity = open(videos, 0);
        activity.share();
        assertEquals("本帖暂不支持分享", ShadowToast.getTextOfLatestToast());

        // Swapping in an article with share 1 and a short link makes share() open the share panel.
        activity.articleBvo = video("2", 1, 0).getSubject().getArticleBvo();
        activity.articleBvo.setCuttURL("http://v.example.com/a2");
        activity.share();
        ListAdapter targets = ((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.share_grid)).getAdapter();
        // The panel lists seven targets, and the one at index 5 copies the article's short link to
        // the clipboard.
        assertEquals(7, targets.getCount());
        targets.getView(5, null, null).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://v.example.com/a2", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Tapping the hint opens the comment input, and a back key press is consumed by closing
        // that input instead of the screen.
        activity.findViewById(R.id.vcf_input_hint).performClick();
        View input = activity.findViewById(R.id.avd_rl_comment);
        assertEquals(View.VISIBLE, input.getVisibility());
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.GONE, input.getVisibility());
    }

    @Test
    public void anAtomWithoutVideosClosesTheScreen() {
        // The atom has no feed item set; create() alone is enough for the screen to finish itself.
        CardMetaAtom atom = new CardMetaAtom();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoListShowActivity activity = Robolectric.buildActivity(VideoListShowActivity.class,
                VideoListShowActivity.newIntent(host, ZhiyueBundle.getInstance().put(atom))).create().get();
        assertTrue(activity.isFinishing());
    }
}
