/*
 * Tests ArticleJumper against a backend seeded in setUp with two items in clip "c1", the second
 * flagged as deleted. Link "ai1" leads to the first item (title "t1", item id "i1") and "ai2" to
 * the deleted one. Backend-bound jumps are asynchronous, so each test calls TestBackend.finish
 * before it checks the started intent, the toast or the callback.
 */
package com.dormevio.zhiyue.android.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.backend.BackendServer;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 15: opening an article from a link (its id): loaded from the backend and shown on the
 * article screen; a blank link, an unknown article and a deleted one open nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenArticleJobTest {

    BackendServer backend;
    Activity activity;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        FeedsTestSupport.addClipItems(backend, "c1", 2);
        // Flags the second item as deleted so that link "ai2" takes the deleted-article path.
        FeedsTestSupport.clipItem(backend, "c1", 1).put("deleted", true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aLinkOpensItsArticle() {
        new ArticleJumper(activity).jumpToLink("ai1");
        TestBackend.finish();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(ArticleForumActivity.class.getName(), opened.getComponent().getClassName());
        // The started intent carries a card atom with the article's title and item id, and the
        // clip id as a separate extra.
        CardMetaAtom atom = ArticleLauncher.getAtom(opened);
        assertEquals("t1", atom.getArticleTitle());
        assertEquals("i1", atom.getArticleItemId());
        assertEquals("c1", opened.getStringExtra(ArticleLauncher.EXTRA_CLIP_ID));

        Activity screen = Robolectric.buildActivity(ArticleForumActivity.class, opened).setup().get();
        // Building the article screen from that intent must not finish it at once.
        assertTrue(!screen.isFinishing());
    }

    @Test
    public void blankUnknownAndDeletedLinksOpenNothing() {
        AtomicInteger failures = new AtomicInteger();
        // A blank link fails without a backend call: the toast and the single call to the failure
        // callback are checked with no finish in between.
        new ArticleJumper(activity, failures::incrementAndGet).jumpToLink("");
        assertEquals("链接不存在", ShadowToast.getTextOfLatestToast());
        assertEquals(1, failures.get());

        // An id the backend does not know shows the generic load-failure toast.
        new ArticleJumper(activity).jumpToLink("nothing");
        TestBackend.finish();
        assertEquals("加载失败，请稍后再试", ShadowToast.getTextOfLatestToast());

        new ArticleJumper(activity).jumpToLink("ai2");
        TestBackend.finish();
        assertEquals("文章已被删除，不能查看", ShadowToast.getTextOfLatestToast());
        // None of the three links starts an activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aLinkLoadsItsArticleForTheCaller() {
        AtomicReference<Article> loaded = new AtomicReference<Article>();
        // jumpToLinkCallback hands the loaded article to the caller's callback instead of opening
        // the article screen.
        new ArticleJumper(activity).jumpToLinkCallback("ai1", new AsyncQueryTask.AsyncLoadCallback<Article>() {
            @Override
            public void handle(Exception e, Article article, int count) {
                loaded.set(article);
            }

            @Override
            public void onBegin() {
            }
        });
        TestBackend.finish();
        assertEquals("i1", loaded.get().getItemId());
    }
}
