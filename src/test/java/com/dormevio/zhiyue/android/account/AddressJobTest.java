package com.dormevio.zhiyue.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.AccountArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.feed.AddressListController;
import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Managing delivery addresses (core job 23): the list, the one chosen, a new and a changed address,
 * the default, and a removal that is confirmed first.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {

    BackendServer backend;
    Users.User alice;
    Activity screen;
    ListView list;
    AddressListController controller;
    /**
     * Filled by the controller's callbacks in call order, so index 0 is the first address picked
     * or opened for editing.
     */
    final List<AddressDetailMeta> chosen = new ArrayList<>();
    final List<AddressDetailMeta> edited = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        alice = AccountRig.signIn(backend, "alice", "13900000001");
        screen = AccountRig.host();
        list = new ListView(screen);
        screen.setContentView(list);
        controller = new AddressListController(screen, list);
        controller.setSelectListener(chosen::add);
        controller.setEditListener(edited::add);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    List<Map<String, Object>> stored() {
        return backend.getData().state(AccountArea.AddressState.class).of(alice.id);
    }

    static AddressDetailMeta address(String id, String name, String phone, String detail) {
        AddressDetailMeta meta = new AddressDetailMeta();
        meta.setAddress_id(id);
        meta.setName(name);
        meta.setPhone(phone);
        meta.setAddress(detail);
        return meta;
    }

    /**
     * Builds a new row from the adapter with no view to reuse, so each call reflects the adapter's
     * current data rather than a view captured earlier.
     */
    View row(int position) {
        return list.getAdapter().getView(position, null, list);
    }

    void save(AddressDetailMeta meta) {
        controller.save(meta);
        TestBackend.finish();
    }

    @Test
    public void addsAddressesChoosesOneAndMakesItTheDefault() {
        save(address(null, "Alice", "13900000001", "1 Main Street"));
        save(address(null, "Office", "13900000002", "2 Park Road"));
        assertEquals(2, controller.getAddresses().size());
        assertEquals("2 Park Road", ((TextView) row(1).findViewById(R.id.tv_ai_address)).getText().toString());
        // The first address saved is shown both as the default and as the selected one.
        assertTrue(((CheckBox) row(0).findViewById(R.id.cb_ai_default)).isChecked());
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.iv_ai_selected).getVisibility());

        row(1).performClick();
        assertSame(controller.getAddresses().get(1), chosen.get(0));
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.iv_ai_selected).getVisibility());
        assertEquals(View.VISIBLE, row(1).findViewById(R.id.iv_ai_selected).getVisibility());

        ((CheckBox) row(1).findViewById(R.id.cb_ai_default)).setChecked(true);
        // Ticking row 1's default box sends a request, and after finish the stored flags show that
        // the default moved: 0 on the first record and 1 on the second.
        TestBackend.finish();
        assertEquals(0, stored().get(0).get("isDefault"));
        assertEquals(1, stored().get(1).get("isDefault"));
        assertTrue(((CheckBox) row(1).findViewById(R.id.cb_ai_default)).isChecked());

        // The edit link hands row 0's object to the edit callback; saving it again with its id
        // must change stored record 0 rather than add a third.
        row(0).findViewById(R.id.tv_ai_edit).performClick();
        AddressDetailMeta home = edited.get(0);
        home.setAddress("3 River Lane");
        save(home);
        assertEquals("3 River Lane", stored().get(0).get("address"));
        assertEquals("3 River Lane", ((TextView) row(0).findViewById(R.id.tv_ai_address)).getText().toString());
    }

    @Test
    public void removesAnAddressOnlyOnceConfirmed() {
        save(address(null, "Alice", "13900000001", "1 Main Street"));
        save(address(null, "Office", "13900000002", "2 Park Road"));

        row(0).findViewById(R.id.tv_ai_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定删除这个地址吗？", ((TextView) confirm.findViewById(R.id.dialog_message)).getText().toString());
        // Cancelling the confirmation must leave both stored records.
        confirm.findViewById(R.id.dialog_cancel).performClick();
        assertEquals(2, stored().size());

        row(0).findViewById(R.id.tv_ai_delete).performClick();
        // Confirming removes the first address, and the Office entry left behind then carries
        // isDefault 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        TestBackend.finish();
        assertEquals(1, controller.getAddresses().size());
        assertEquals("Office", controller.getAddresses().get(0).getName());
        assertEquals(1, controller.getAddresses().get(0).getIsDefault());
    }

    @Test
    public void anAddressWithAWrongPhoneOrNoStreetIsRefused() {
        // Three refusals in turn: a seven-digit phone, an empty street, and an id the backend
        // lacks. Each leaves its own toast, and none of them stores anything.
        save(address(null, "Alice", "1390000", "1 Main Street"));
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        save(address(null, "Alice", "13900000001", ""));
        assertEquals("请填写收货人和地址", ShadowToast.getTextOfLatestToast());
        save(address("a99", "Alice", "13900000001", "1 Main Street"));
        assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
        assertTrue(stored().isEmpty());
    }
}
