/*
 * Checks that each detail-opening call a page makes maps its path segments onto the right activity
 * and intent extras. setUp starts the backend and opens one SimpleBorwser page that all of a
 * test's calls share, so each started intent is taken in turn with WebPage.started. Tests that
 * need a member sign in through WebPage.login, and tests whose screen depends on stored data first
 * put that data into backend.getData(). Calls that wait on the backend are followed by
 * TestBackend.finish() or by WebPage.startedAfterAnswer, which polls up to 100 times at 50 ms,
 * about five seconds.
 */
package com.dormevio.zhiyue.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Json;
import com.dormevio.backend.areas.ClipArea;
import com.dormevio.backend.areas.WebArea;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;
import com.dormevio.zhiyue.android.view.activity.admin.TougaoAutoSaveActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.activity.carpool.CarpoolHelperActivity;
import com.dormevio.zhiyue.android.view.activity.help.HelpTougaoActivity;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;
import com.dormevio.zhiyue.android.view.activity.SquareLocationSelectActivity;
import com.dormevio.zhiyue.android.view.activity.coupon.CouponCustomerDetailCheckActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderPlacePreviewActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.selectapp.SelectAppListActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceRoadmapActivity;
import com.dormevio.zhiyue.android.view.activity.sp.SpDetailActivity;
import com.dormevio.zhiyue.android.view.activity.vip.OtherUserInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipInfoActivityV2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Jobs B2, B3, B4, B5, B13, B14, B15 and B18: a page opens an article, the details of a local
 * service or shop, of a product, an order or a coupon, a user's profile or the member's own editor,
 * the route map to a place, the city and area pickers, the member's tickets, the post editors and
 * the carpool form.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenDetailJobTest {

    BackendServer backend;
    WebPage page;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        page = WebPage.open("http://pages.example/local.html");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void localServiceAndShopPagesOpenTheirDetails() {
        // spDetail takes the cp id first and the sp id second: spDetail/cp-1/sp-2 gives cp_id cp-1
        // and sp_id sp-2.
        page.call("spDetail/cp-1/sp-2");
        Intent shop = page.started(SpDetailActivity.class);
        assertEquals("sp-2", shop.getStringExtra("sp_id"));
        assertEquals("cp-1", shop.getStringExtra("cp_id"));

        page.call("sp2Detail/sp-3");
        assertEquals("sp-3", page.started(ServiceDetailInfoActivity.class).getStringExtra("service_id"));

        // h5Local reuses SpDetailActivity, with the item as cp_id and the shop as sp_id; its
        // trailing segment is not checked here.
        page.call("h5Local/item-4/shop-5/2");
        Intent item = page.started(SpDetailActivity.class);
        assertEquals("shop-5", item.getStringExtra("sp_id"));
        assertEquals("item-4", item.getStringExtra("cp_id"));

        page.call("h5Local2/service-6/1");
        assertEquals("service-6", page.started(ServiceDetailInfoActivity.class).getStringExtra("service_id"));
    }

    @Test
    public void productOrderAndCouponPagesOpenTheirDetails() {
        page.call("productDetail/p-1");
        Intent product = page.started(OrderProductDetailInfoActivity.class);
        assertEquals("p-1", product.getStringExtra("product_id"));
        // The default passed to getBooleanExtra is true, so reading false means the intent carries
        // preview=false explicitly.
        assertFalse(product.getBooleanExtra("preview", true));

        page.call("orderDetail/o-2/shop");
        Intent order = page.started(OrderPlacePreviewActivity.class);
        assertEquals("o-2", order.getStringExtra("orderItemId"));
        assertEquals("shop", order.getStringExtra("orderTitle"));

        page.call("couponDetail/C0DE");
        assertEquals("C0DE", page.started(CouponCustomerDetailCheckActivity.class).getStringExtra("coupon_code"));
    }

    @Test
    public void profileOpensTheUsersPageAndProfileEditTheMembersEditor() throws Exception {
        String bob = backend.getData().users.create("bob", "13900000002", "secret").id;
        page.call("profile/" + bob);
        // The started intent is read only after TestBackend.finish(), the same step WebPage.login
        // takes after its LoginTask.
        TestBackend.finish();
        assertEquals(bob, page.started(OtherUserInfoActivity.class).getStringExtra("userId"));

        backend.getData().users.create("alice", "13900000001", "secret");
        // While signed out, profileEdit starts the login screen instead (see ProfileEditJobTest),
        // so alice signs in first.
        WebPage.login("alice", "secret");
        page.call("profileEdit");
        page.started(VipInfoActivityV2.class);
    }

    @Test
    public void ticketListOpensTheMembersTicketsPage() {
        backend.getData().users.create("alice", "13900000001", "secret");
        WebPage.login("alice", "secret");
        page.call("ticketList");
        // The expected url is built from ApiConfig.getApiPrefix() plus ticket/mine, so the check
        // follows whatever prefix the config returns.
        assertEquals(ApiConfig.getApiPrefix() + "ticket/mine", page.started(InternalBrowser.class).getStringExtra("url"));
    }

    @Test
    public void chooseCityAndChooseAreaOpenTheirPickers() {
        page.call("chooseCity");
        page.started(SelectAppListActivity.class);

        page.call("chooseArea");
        Intent area = page.started(SquareLocationSelectActivity.class);
        // Both defaults differ from the expected values, so -1 under the key POSTION and 0 under
        // source must have been set by the call.
        assertEquals(-1, area.getIntExtra("POSTION", 0));
        assertEquals(0, area.getIntExtra("source", -1));
    }

    @Test
    public void goMapOpensTheRouteMapAtTheLongitudeAndLatitudeGiven() {
        // The coordinates come longitude first: 121.5,31.2 gives lng 121.5 and lat 31.2, and each
        // %20 decodes to a space in the address.
        page.call("goMap/1%20Main%20Street/121.5,31.2");

        Intent map = page.started(ServiceRoadmapActivity.class);
        assertEquals("31.2", map.getStringExtra("lat"));
        assertEquals("121.5", map.getStringExtra("lng"));
        assertEquals("1 Main Street", map.getStringExtra("address"));
    }

    @Test
    public void articlePagesOpenTheArticle() {
        // Item i1 is stored in clip c1 with title t1; each of the three calls below must open an
        // article whose item id is i1.
        backend.getData().state(ClipArea.ClipState.class).addItem("c1", "i1", "t1");
        for (String call : new String[]{"articleDetail/ai1", "articleDetail4Search/ai1", "h5Article/search/t1/ai1/2"}) {
            page.call(call);
            TestBackend.finish();
            // The call string is the assertion message, so a failure names the variant that went
            // wrong.
            assertEquals(call, "i1", ArticleLauncher.getAtom(page.started(ArticleForumActivity.class)).getArticleItemId());
        }
    }

    @Test
    public void postOpensTheClipsEditorOrTheSubjectsAndForHelpTheHelpEditor() throws Exception {
        // Fetches the app's clips from the backend with REMOTE_ONLY and stores them in the model
        // before any post call.
        WebPage.loadClips();
        page.call("post/101/0");
        assertEquals("101", page.started(TougaoAutoSaveActivity.class).getStringExtra("clipId"));

        backend.getData().state(WebArea.WebState.class).subjects.put("s1", Json.obj("title", "美食"));
        page.call("post/101/s1");
        // With subject s1, the screen starts only after a background answer, so startedAfterAnswer
        // polls for it; the subject's title comes back wrapped in # marks.
        Intent subject = page.startedAfterAnswer(SubjectPostActivity.class);
        assertEquals("#美食#", subject.getStringExtra("INTENT_SUBJECT"));
        assertEquals("s1", subject.getStringExtra("INTENT_SUBJECT_ID"));

        page.call("forHelp/need%20a%20plumber");
        // The draft only has to contain the decoded text, so extra text around it does not fail
        // the check.
        assertTrue(page.started(HelpTougaoActivity.class).getStringExtra("draft").contains("need a plumber"));
    }

    @Test
    public void pincheOpensTheCarpoolFormOfTheClip() {
        page.call("pinche/c9");
        assertEquals("c9", page.started(CarpoolHelperActivity.class).getStringExtra(CarpoolHelperActivity.EXTRA_CLIP_ID));
    }
}
