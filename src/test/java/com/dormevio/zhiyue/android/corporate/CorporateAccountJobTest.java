/*
 * Tests the corporate screens against the backend's CorporateState. Choosing corporate in
 * CorporateOrPersonalActivity opens CorporateHomeEditActivity for a result, and saving there
 * registers the corporate. Passing the editor's result back makes the choice screen finish with
 * its own result, while choosing personal opens WhatICanDoActivity instead. The second test edits
 * an existing verified corporate: the name changes but the telephone does not. setUp signs alice
 * in through ServiceFavorJobTest.signIn, so every request runs as her.
 */
package com.dormevio.zhiyue.android.corporate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.CorporateArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateHomeEditActivity;
import com.dormevio.zhiyue.android.view.activity.corporate.CorporateOrPersonalActivity;
import com.dormevio.zhiyue.android.view.activity.vip.account.WhatICanDoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sub jobs D3 and D2: becoming a corporate account (the profile is filled in first), and editing
 * the corporate profile, where a verified merchant's telephone stays.
 */
@RunWith(RobolectricTestRunner.class)
public class CorporateAccountJobTest {

    BackendServer backend;
    /**
     * The backend's corporate records, read directly by the assertions.
     */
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

    /**
     * Fills the name and telephone with fixed values, clicks save and drains the looper, so the
     * backend has handled the save before the activity is returned.
     */
    CorporateHomeEditActivity edit(Intent intent) {
        CorporateHomeEditActivity activity = Robolectric.buildActivity(CorporateHomeEditActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.corporate_edit_name)).setText("阿丽茶庄");
        ((EditText) activity.findViewById(R.id.corporate_edit_telephone)).setText("0571-8888");
        activity.findViewById(R.id.corporate_edit_save).performClick();
        TestBackend.finish();
        return activity;
    }

    @Test
    public void becomesCorporateAfterFillingTheProfile() {
        CorporateOrPersonalActivity choice = Robolectric.buildActivity(CorporateOrPersonalActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(choice);
        // Without touching the personal option, submit asks for the profile editor.
        choice.findViewById(R.id.tv_btn_submit).performClick();
        TestBackend.finish();
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertEquals(CorporateHomeEditActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The choice screen opens the editor with request code 10086.
        assertEquals(10086, asked.requestCode);

        CorporateHomeEditActivity editor = edit(asked.intent);
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        assertEquals("阿丽茶庄", state.corporates.get(alice.id).name);
        assertTrue(state.corporateUsers.contains(alice.id));
        // Robolectric does not route results between activities, so the editor's RESULT_OK is
        // handed back to the choice screen by hand.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, null);
        // The choice screen answers its own caller with 10081 and finishes.
        assertEquals(10081, shadow.getResultCode());
        assertTrue(choice.isFinishing());

        CorporateOrPersonalActivity personal = Robolectric.buildActivity(CorporateOrPersonalActivity.class).setup().get();
        personal.findViewById(R.id.ll_cop_is_personal).performClick();
        personal.findViewById(R.id.tv_btn_submit).performClick();
        ShadowActivity.IntentForResult whatICanDo = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(WhatICanDoActivity.class.getName(), whatICanDo.intent.getComponent().getClassName());
        // Picking personal first leads to WhatICanDoActivity with request code 4.
        assertEquals(4, whatICanDo.requestCode);
    }

    @Test
    public void editsTheProfileButAVerifiedTelephoneStays() {
        // Auth level 1 is passed to the editor as corporateAuth, which makes the telephone field
        // read-only as checked below.
        CorporateArea.Corporate corporate = state.addCorporate(alice.id, "旧名", "0571-1111", 1);
        CorporateHomeEditActivity editor = edit(new Intent().putExtra("id", corporate.id).putExtra("userId", alice.id)
                .putExtra("shopName", corporate.name).putExtra("telephone", corporate.telephone)
                .putExtra("corporateAuth", 1));
        // With corporateAuth 1, the telephone field cannot take focus. edit() still sets new text,
        // yet the save leaves the backend's telephone as it was.
        assertFalse(editor.findViewById(R.id.corporate_edit_telephone).isFocusable());
        assertEquals("阿丽茶庄", corporate.name);
        assertEquals("0571-1111", corporate.telephone);
        assertTrue(editor.isFinishing());
    }
}
