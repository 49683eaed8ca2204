/*
 * Exercises a provider's own shop screen against a test backend. The signed-in provider picks a
 * category, sets a telephone number and saves, then adds and deletes products. setUp signs in bob
 * and seeds one product for him, so the list starts with one row and the add step brings it to
 * two. Results are read from CorporateState's providers and products maps.
 */
package com.dormevio.zhiyue.android.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CorporateArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.serviceprovider.ServiceProviderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Core job 25: a provider runs its shop: its profile and category, products added and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceProviderJobTest {

    BackendServer backend;
    CorporateArea.CorporateState state;
    Users.User bob;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        state = backend.getData().state(CorporateArea.CorporateState.class);
        bob = ServiceFavorJobTest.signIn(backend, "bob", "13900000002");
        state.addProduct(bob.id, "保洁", "80");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void editsTheProfileAndAddsAndDeletesProducts() {
        // Built with no intent extras, so the screen works from the signed-in account; the name
        // field shows bob.
        ServiceProviderActivity shop = Robolectric.buildActivity(ServiceProviderActivity.class).setup().get();
        TestBackend.finish();
        assertEquals("bob", ((EditText) shop.findViewById(R.id.service_provider_name)).getText().toString());
        // Two category choices are shown; clicking the second one saves the category value
        // "repair".
        ViewGroup categories = (ViewGroup) shop.findViewById(R.id.service_provider_categories);
        assertEquals(2, categories.getChildCount());
        categories.getChildAt(1).performClick();
        ((EditText) shop.findViewById(R.id.service_provider_telephone)).setText("0571-1234");
        shop.findViewById(R.id.service_provider_save).performClick();
        TestBackend.finish();
        assertEquals("repair", state.providers.get(bob.id).get("category"));
        assertEquals("0571-1234", state.providers.get(bob.id).get("telephone"));

        // Adding with an empty name and price is refused with a toast about the product name. No
        // product is created, as the later count of two shows.
        shop.findViewById(R.id.service_provider_product_add).performClick();
        TestBackend.finish();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("商品名称"));
        ((EditText) shop.findViewById(R.id.service_provider_product_name)).setText("维修");
        ((EditText) shop.findViewById(R.id.service_provider_product_price)).setText("120");
        shop.findViewById(R.id.service_provider_product_add).performClick();
        TestBackend.finish();
        // Fetched after the add: two rows, the seeded product and the new one.
        ListAdapter rows = ServiceFavorJobTest.rowsOf(shop, R.id.service_list);
        assertEquals(2, rows.getCount());
        assertEquals(2, state.products.size());

        // Deleting asks for confirmation first. Only after the dialog's OK is clicked and the
        // backend step runs is a stored product marked deleted rather than removed from the map,
        // and the list drops to one row.
        rows.getView(0, null, null).findViewById(R.id.bt_isc_cancle).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestBackend.finish();
        assertTrue(state.products.values().iterator().next().deleted);
        assertEquals(1, rows.getCount());
    }
}
