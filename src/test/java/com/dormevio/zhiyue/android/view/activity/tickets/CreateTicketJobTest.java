/*
 * Tests the ticket form against a test backend with the merchant signed in. A plain activity
 * starts TicketCreateActivity with a shop profile built in form(). The started intent is captured
 * from the shadow and opened as the form. Tests type into its fields, tap commit and check the
 * backend's tickets, the toast and the form's result.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.onSale;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.signIn;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.tap;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.text;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.tickets;
import static com.dormevio.zhiyue.android.view.activity.tickets.TicketScreens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.TicketArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporate;
import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.core.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job C6: a merchant fills in a ticket (the shop's part comes from the shop's profile) and sends it;
 * it waits for its audit. Edit mode 2 sends the shop's part of the merchant's tickets.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTicketJobTest {

    BackendServer backend;
    Users.User merchant;
    /**
     * The plain activity that starts the form and so receives its intent.
     */
    Activity shop;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        merchant = signIn(backend, "maria", "13900000001");
        shop = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * The profile's corporate fields make up the shop's part of the ticket. The request code 1099
     * is checked to come back on the started intent, and editMode is passed through unchanged.
     */
    TicketCreateActivity form(int editMode) {
        VoCorporate corporate = new VoCorporate();
        corporate.setName("Maria's Kitchen");
        corporate.setAddress("1 Main Street");
        corporate.setTelephone("02000000001");
        corporate.setLbs("113.26,23.13");
        VoCorporateProfile profile = new VoCorporateProfile();
        profile.setCorporate(corporate);
        TicketCreateActivity.start(shop, 1099, editMode, profile);
        ShadowActivity.IntentForResult started = shadowOf(shop).getNextStartedActivityForResult();
        assertEquals(1099, started.requestCode);
        return TicketScreens.open(TicketCreateActivity.class, started.intent);
    }

    static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void sendsANewTicketThatWaitsForItsAudit() {
        // The shop name is filled in from the profile before anything is typed.
        TicketCreateActivity form = form(0);
        assertEquals("Maria's Kitchen", text(form, R.id.tc_et_shop_name));
        type(form, R.id.tc_et_title, "Lunch for two");
        type(form, R.id.tc_et_price, "39.9");
        type(form, R.id.tc_et_price_raw, "59");
        tap(form, R.id.tc_btn_commit);

        assertEquals(1, tickets(backend).tickets.size());
        TicketArea.Ticket made = tickets(backend).tickets.values().iterator().next();
        assertEquals("Lunch for two", made.title);
        // The price strings are parsed to floats, "39.9" to 39.9 within 0.001 and "59" to 59.
        // Owner, shop name and lbs come from the signed-in merchant and the profile, and audit
        // starts at 0.
        assertEquals(39.9f, made.price, 0.001f);
        assertEquals(59f, made.rawPrice, 0.001f);
        assertEquals(merchant.id, made.ownerId);
        assertEquals("Maria's Kitchen", made.shopName);
        assertEquals("113.26,23.13", made.lbs);
        assertEquals(0, made.audit);
        assertEquals("发布成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // On success the form sets RESULT_OK, finishes and clears the title field.
        assertTrue(form.isFinishing());
        assertEquals("", text(form, R.id.tc_et_title));
    }

    @Test
    public void aTicketNeedsATitleAndAPriceThatIsANumber() {
        TicketCreateActivity form = form(0);
        // An empty title is refused first; "3.9.9" then fails the price check. Nothing is stored
        // and commit stays enabled.
        tap(form, R.id.tc_btn_commit);
        assertEquals("请填写券的名称", toast());
        type(form, R.id.tc_et_title, "Lunch");
        type(form, R.id.tc_et_price, "3.9.9");
        tap(form, R.id.tc_btn_commit);
        assertEquals("请填写正确的价格", toast());
        assertTrue(tickets(backend).tickets.isEmpty());
        assertTrue(form.findViewById(R.id.tc_btn_commit).isEnabled());
        assertFalse(form.isFinishing());
    }

    @Test
    public void editModeTwoSendsTheShopsPartOfItsTickets() {
        TicketArea.Ticket lunch = onSale(backend, merchant, "Lunch", 10f);
        // A second owner's ticket shows that mode 2 touches only the merchant's tickets.
        TicketArea.Ticket other = onSale(backend, backend.getData().users.create("olga", "13900000009", "x"), "Other", 3f);
        TicketCreateActivity form = form(2);
        type(form, R.id.tc_et_title, "Lunch");
        type(form, R.id.tc_et_address, "2 New Street");
        tap(form, R.id.tc_btn_commit);

        // Only lunch takes the new address and the profile's shop name; the other owner's ticket
        // keeps its address, and no ticket is added.
        assertEquals("2 New Street", lunch.address);
        assertEquals("Maria's Kitchen", lunch.shopName);
        assertEquals("1 Main Street", other.address);
        assertEquals(2, tickets(backend).tickets.size());
        assertEquals("提交成功，等待审核", toast());
        assertTrue(form.isFinishing());
    }
}
