/*
 * Checks favouring service products from a product page and the favourites list against a test
 * backend. It also supplies signIn and rowsOf, which the other job tests reuse. setUp creates a
 * provider with two products and then signs in a second account, so the signed-in user is not the
 * products' owner unless a test signs the provider in again. Assertions read the backend's
 * CorporateState directly as well as the screens. Each action that reaches the backend is followed
 * by TestBackend.finish() before its outcome is checked.
 */
package com.dormevio.zhiyue.android.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CorporateArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceDetailInfoActivity;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceFavorListActivity;
import com.dormevio.zhiyue.android.view.commen.LoadMoreListView;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Core job 24: keeping a provider's service products as favourites, from a product's page, and
 * the favourites list that lets one go and clears the ones no longer offered.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceFavorJobTest {

    BackendServer backend;
    /**
     * Shared handle on the backend's corporate state; the tests both seed it and assert on it.
     */
    CorporateArea.CorporateState state;
    Users.User alice;
    /**
     * Both products belong to bob, the provider created in setUp, so alice does not own either
     * one.
     */
    CorporateArea.Product cleaning;
    CorporateArea.Product repair;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        state = backend.getData().state(CorporateArea.CorporateState.class);
        Users.User bob = backend.getData().users.create("bob", "13900000002", "secret");
        cleaning = state.addProduct(bob.id, "保洁", "80");
        repair = state.addProduct(bob.id, "维修", "120");
        // Sign-in comes last, after the products exist, so alice is the account the activities act
        // for.
        alice = signIn(backend, "alice", "13900000001");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Creates the account with password "secret" and signs it in; the phone number is only passed
     * to account creation.
     */
    static Users.User signIn(BackendServer backend, String name, String phone) {
        return signIn(backend.getData().users.create(name, phone, "secret"));
    }

    /** Signs the account (password "secret") in on the app. */
    static Users.User signIn(Users.User user) {
        // TestBackend.finish() runs after the login task, so the user is returned only after that
        // step. Activities that callers build afterwards see this account signed in.
        new LoginTask(ZhiyueApplication.getInstance(), user.name, "secret").execute();
        TestBackend.finish();
        return user;
    }

    @Test
    public void favoursFromTheProductPageAndClearsInvalidFavours() {
        ServiceDetailInfoActivity detail = Robolectric.buildActivity(ServiceDetailInfoActivity.class,
                new Intent().putExtra("service_id", cleaning.id)).setup().get();
        TestBackend.finish();
        assertEquals("保洁", ((TextView) detail.findViewById(R.id.service_detail_name)).getText().toString());
        TextView favor = (TextView) detail.findViewById(R.id.service_detail_favor);
        assertEquals(detail.getString(R.string.service_favor), favor.getText().toString());

        favor.performClick();
        TestBackend.finish();
        // Checked against backend state as well as the label, so a label that changes without a
        // stored favour fails here.
        assertTrue(state.isFavor(alice.id, cleaning.id));
        assertEquals(detail.getString(R.string.service_unfavor), favor.getText().toString());

        // Adds repair as a favour directly and then withdraws it, giving the list one valid favour
        // and one withdrawn one. This relies on alice's favour set existing in state.favors after
        // the click above.
        state.favors.get(alice.id).add(repair.id);
        repair.deleted = true;
        ServiceFavorListActivity list = Robolectric.buildActivity(ServiceFavorListActivity.class).setup().get();
        TestBackend.finish();
        ListAdapter rows = rowsOf(list, R.id.service_list);
        // Two rows: the withdrawn repair is row 1, which shows its status label and hides its
        // order button.
        assertEquals(2, rows.getCount());
        View invalidRow = rows.getView(1, null, null);
        assertEquals(View.VISIBLE, invalidRow.findViewById(R.id.tv_isi_status).getVisibility());
        assertEquals(View.GONE, invalidRow.findViewById(R.id.bt_isc_order).getVisibility());

        // The list's action control clears the withdrawn favour: one row remains and repair is no
        // longer favoured, while cleaning stays until its own cancel button is used.
        list.findViewById(R.id.service_list_action).performClick();
        TestBackend.finish();
        assertEquals(1, rows.getCount());
        assertFalse(state.isFavor(alice.id, repair.id));

        // rows is the adapter fetched earlier and is still the one asserted on, so its count must
        // follow the reloaded data down to 0.
        rows.getView(0, null, null).findViewById(R.id.bt_isc_cancle).performClick();
        TestBackend.finish();
        assertEquals(0, rows.getCount());
        assertFalse(state.isFavor(alice.id, cleaning.id));
    }

    @Test
    public void ownOrWithdrawnProductsCannotBeFavouredOrOrdered() {
        // Withdrawing repair before the page opens hides both the favour control and the order
        // control.
        repair.deleted = true;
        ServiceDetailInfoActivity withdrawn = Robolectric.buildActivity(ServiceDetailInfoActivity.class,
                new Intent().putExtra("service_id", repair.id)).setup().get();
        TestBackend.finish();
        assertEquals(View.GONE, withdrawn.findViewById(R.id.service_detail_favor).getVisibility());
        assertEquals(View.GONE, withdrawn.findViewById(R.id.service_detail_order).getVisibility());

        // Signing in as bob makes him the owner of cleaning. On that page the favour control is
        // hidden, and clicking the order control places no order and shows the expected toast.
        signIn(backend.getData().users.byLogin("bob"));
        ServiceDetailInfoActivity own = Robolectric.buildActivity(ServiceDetailInfoActivity.class,
                new Intent().putExtra("service_id", cleaning.id)).setup().get();
        TestBackend.finish();
        assertEquals(View.GONE, own.findViewById(R.id.service_detail_favor).getVisibility());
        own.findViewById(R.id.service_detail_order).performClick();
        TestBackend.finish();
        assertTrue(state.orders.isEmpty());
        assertEquals("不能购买自己的商品", ShadowToast.getTextOfLatestToast());
    }

    /** The rows of a screen's list, without the list's footer. */
    static ListAdapter rowsOf(Activity activity, int listId) {
        // The list view sits inside a LoadMoreListView. With a footer added, the adapter is a
        // HeaderViewListAdapter, whose count includes the footer. Unwrapping it gives the data
        // rows only: two favours plus a footer count as 2, not 3.
        ListAdapter adapter = ((LoadMoreListView) activity.findViewById(listId)).getListView().getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
