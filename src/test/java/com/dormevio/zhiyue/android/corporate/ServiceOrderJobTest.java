/*
 * Follows a service order from both sides against a test backend. A buyer places an order from a
 * product page, sees it in the order list and cancels it there. The provider and the buyer then
 * move one order through its statuses on the order detail screen. Orders are either placed through
 * the UI or inserted with state.addOrder, and statuses are read from CorporateState as integers.
 * Switching between buyer and provider is done by signing in again, and screens built after each
 * sign-in act for that account.
 */
package com.dormevio.zhiyue.android.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CorporateArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceOrderDetailActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceOrderListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Core job 26: ordering a service product, the buyer's order list and cancelling there, the
 * provider moving a received order on, and the buyer's review of a finished order.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrderJobTest {

    BackendServer backend;
    CorporateArea.CorporateState state;
    Users.User bob;
    CorporateArea.Product cleaning;
    CorporateArea.Product repair;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        state = backend.getData().state(CorporateArea.CorporateState.class);
        bob = backend.getData().users.create("bob", "13900000002", "secret");
        // bob owns both products but setUp does not sign him in. alice is signed in, so she is the
        // buyer in both tests.
        cleaning = state.addProduct(bob.id, "保洁", "80");
        repair = state.addProduct(bob.id, "维修", "120");
        ServiceFavorJobTest.signIn(backend, "alice", "13900000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Builds the order detail screen for one order. The received flag is true only where the
     * provider opens it, as the second test does after signing in as bob.
     */
    ServiceOrderDetailActivity detail(String orderId, boolean received) {
        ServiceOrderDetailActivity activity = Robolectric.buildActivity(ServiceOrderDetailActivity.class,
                new Intent().putExtra("order_id", orderId).putExtra("received", received)).setup().get();
        TestBackend.finish();
        return activity;
    }

    @Test
    public void ordersFromTheProductPageAndCancelsInTheList() {
        ServiceDetailInfoActivity product = Robolectric.buildActivity(ServiceDetailInfoActivity.class,
                new Intent().putExtra("service_id", repair.id)).setup().get();
        TestBackend.finish();
        product.findViewById(R.id.service_detail_order).performClick();
        TestBackend.finish();
        // No orders exist before this click, so the first value in orders is the one just placed.
        CorporateArea.Order placed = state.orders.values().iterator().next();
        assertEquals(repair, placed.product);
        Intent opened = shadowOf(product).getNextStartedActivity();
        assertEquals(ServiceOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(placed.id, opened.getStringExtra("order_id"));

        // Inserted with quantity 2 and status 1. Below, the row shows the quantity after the
        // product name, and this order's row hides its action bar.
        CorporateArea.Order accepted = state.addOrder(cleaning, placed.buyerId, 2, 1);
        ServiceOrderListActivity list = Robolectric.buildActivity(ServiceOrderListActivity.class).setup().get();
        TestBackend.finish();
        ListAdapter rows = ServiceFavorJobTest.rowsOf(list, R.id.service_list);
        assertEquals(2, rows.getCount());
        // Row 0 is the order added by hand and row 1 the one placed through the page.
        View acceptedRow = rows.getView(0, null, null);
        assertEquals("保洁 × 2", ((TextView) acceptedRow.findViewById(R.id.tv_isol_desc)).getText().toString());
        assertEquals(View.GONE, acceptedRow.findViewById(R.id.ll_isol_action).getVisibility());

        // Cancelling the placed order moves it to status 3 and leaves the hand-added order at
        // status 1.
        rows.getView(1, null, null).findViewById(R.id.bt_isol_cancle).performClick();
        TestBackend.finish();
        assertEquals(3, placed.status);
        assertEquals(1, accepted.status);
    }

    @Test
    public void anAcceptedOrderIsNotCanceledAndAFinishedOneIsReviewed() {
        // The order starts at status 0, and at that status the buyer sees the cancel button.
        CorporateArea.Order order = state.addOrder(cleaning,
                backend.getData().users.byLogin("alice").id, 1, 0);
        ServiceOrderDetailActivity buyer = detail(order.id, false);
        assertEquals(View.VISIBLE, buyer.findViewById(R.id.service_order_cancel).getVisibility());
        // The status is changed in backend state after the screen has loaded, so the screen still
        // offers cancel. The click is refused on the current status, leaving status 1 and a toast.
        order.status = 1;
        buyer.findViewById(R.id.service_order_cancel).performClick();
        TestBackend.finish();
        assertEquals(1, order.status);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("不能取消"));

        ServiceFavorJobTest.signIn(bob);
        // As provider, the action button moves the order from status 1 to 2 and is then hidden.
        ServiceOrderDetailActivity provider = detail(order.id, true);
        provider.findViewById(R.id.service_order_action).performClick();
        TestBackend.finish();
        assertEquals(2, order.status);
        assertEquals(View.GONE, provider.findViewById(R.id.service_order_action).getVisibility());

        // alice signs in again because the review is sent as the buyer. A new screen is built so
        // that it loads status 2.
        ServiceFavorJobTest.signIn(backend.getData().users.byLogin("alice"));
        buyer = detail(order.id, false);
        ((EditText) buyer.findViewById(R.id.service_order_review)).setText("很好");
        buyer.findViewById(R.id.service_order_review_send).performClick();
        TestBackend.finish();
        // The order is marked reviewed, the review text is stored under "content", and the review
        // section is hidden.
        assertTrue(order.reviewed);
        assertEquals("很好", state.reviews.get(0).get("content"));
        assertEquals(View.GONE, buyer.findViewById(R.id.service_order_review_layout).getVisibility());
    }
}
