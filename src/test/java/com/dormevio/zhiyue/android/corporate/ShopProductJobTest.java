/*
 * Covers the order module's product and order-item screens against a test backend. The first test
 * seeds two shop products for the signed-in user, then pins one, publishes a new one from the same
 * page and removes the pinned one, checking CorporateState after each step. The second test seeds
 * an order status and one order item stored under a title. It opens the preview screen under a
 * wrong title and then the right one, showing that removal succeeds only when the title matches
 * the stored key.
 */
package com.dormevio.zhiyue.android.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CorporateArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.order.OrderPlacePreviewActivity;
import com.dormevio.zhiyue.android.view.activity.order.OrderProductDetailInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Core job 27: the user's shop's products (the order module): a product pinned, a new one
 * published and opened, a product taken off the shop; an order's status and its item removed.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopProductJobTest {

    BackendServer backend;
    CorporateArea.CorporateState state;
    Users.User alice;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        state = backend.getData().state(CorporateArea.CorporateState.class);
        alice = ServiceFavorJobTest.signIn(backend, "alice", "13900000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void pinsPublishesAndRemovesProducts() {
        CorporateArea.ShopProduct tea = state.addShopProduct(alice.id, "茶叶", "30");
        state.addShopProduct(alice.id, "茶具", "90");
        // Unlike the other screens here, no TestBackend.finish() follows the build, so the pin
        // click is the first step whose backend result is awaited.
        OrderProductDetailInfoActivity page = Robolectric.buildActivity(OrderProductDetailInfoActivity.class,
                new Intent().putExtra("product_id", tea.id).putExtra("name", tea.name)).setup().get();
        TextView pin = (TextView) page.findViewById(R.id.order_product_pin);
        pin.performClick();
        TestBackend.finish();
        assertTrue(tea.pinned);
        assertEquals(page.getString(R.string.order_product_unpin), pin.getText().toString());

        ((EditText) page.findViewById(R.id.order_product_new_name)).setText("茶饼");
        ((EditText) page.findViewById(R.id.order_product_new_price)).setText("几元");
        page.findViewById(R.id.order_product_publish).performClick();
        assertEquals(page.getString(R.string.order_product_price_wrong), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.order_product_new_price)).setText("45");
        page.findViewById(R.id.order_product_publish).performClick();
        TestBackend.finish();
        assertEquals(3, state.shopProducts.size());
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("茶饼", opened.getStringExtra("name"));
        assertTrue(state.shopProducts.containsKey(opened.getStringExtra("product_id")));

        // Removing on this page deletes tea, the product the page was opened for, not the one just
        // published, and finishes the page.
        page.findViewById(R.id.order_product_remove).performClick();
        TestBackend.finish();
        assertFalse(state.shopProducts.containsKey(tea.id));
        assertTrue(page.isFinishing());
    }

    @Test
    public void showsAnOrdersStatusAndRemovesItsItemOnlyUnderItsKey() {
        // The item stored under "lunch" points to order o9, whose status is "1". The screen shows
        // that status's label and the full chain of steps.
        state.orderStatuses.put("o9", "1");
        state.orderItems.put("lunch", "o9");
        // "dinner" is not a key of orderItems, so removal fails with a toast and the screen stays
        // open. The item stays stored, which is why the map still holds it until the next removal.
        OrderPlacePreviewActivity wrong = open("dinner");
        assertEquals("已接单", ((TextView) wrong.findViewById(R.id.order_place_status)).getText().toString());
        assertEquals("待确认 > 已接单 > 已完成 > 已取消",
                ((TextView) wrong.findViewById(R.id.order_place_steps)).getText().toString());
        wrong.findViewById(R.id.order_place_remove).performClick();
        TestBackend.finish();
        assertEquals(wrong.getString(R.string.order_item_remove_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(wrong.isFinishing());

        // Under the matching key the item is removed, the map becomes empty, and the screen
        // finishes with RESULT_OK.
        OrderPlacePreviewActivity right = open("lunch");
        right.findViewById(R.id.order_place_remove).performClick();
        TestBackend.finish();
        assertTrue(state.orderItems.isEmpty());
        assertEquals(Activity.RESULT_OK, shadowOf(right).getResultCode());
        assertTrue(right.isFinishing());
    }

    /**
     * Both screens get the same order id o9; only the title extra differs, and it is the key the
     * item is removed under.
     */
    OrderPlacePreviewActivity open(String key) {
        OrderPlacePreviewActivity activity = Robolectric.buildActivity(OrderPlacePreviewActivity.class,
                new Intent().putExtra("orderItemId", "o9").putExtra("orderTitle", key)).setup().get();
        TestBackend.finish();
        return activity;
    }
}
