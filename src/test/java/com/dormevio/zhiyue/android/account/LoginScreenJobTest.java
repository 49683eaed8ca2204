/*
 * Robolectric tests for the login screen against a TestBackend started for each test. Activities
 * are driven through AccountRig, and the backend's member state is read to check what each flow
 * stored. tap clicks a view and then calls TestBackend.finish, so the request the click started
 * has completed before the next assertion. codeLoginAsNewMember is the shared path: enter the
 * phone, send a code, read that code back from the backend, log in, and return the profile
 * activity that follows.
 */
package com.dormevio.zhiyue.android.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.MemberArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.ImageCropper;
import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.view.activity.vip.VipBindPhoneActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipCodeLoginRegestUserInfoActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.dormevio.zhiyue.android.view.activity.vip.VipPassWordLoginActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The login screen: a code login, after which a new member completes the profile (J2), the way to
 * the password login, and a member without a phone who binds one.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginScreenJobTest {

    /**
     * Eleven digits; the wrong-phone test types a shorter number to get the format toast.
     */
    static final String PHONE = "13700000001";

    BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Lets the requests the click started run to completion, so asserts made after tap see the
        // backend's answer.
        TestBackend.finish();
    }

    VipLoginActivity openLogin(Activity from) {
        VipLoginActivity.start(from, 3);
        return AccountRig.started(from, VipLoginActivity.class).get();
    }

    String sentCode(String phone) {
        // Reads the last code the backend issued for this phone, so the test can type the real
        // code.
        return backend.getData().state(MemberArea.MemberState.class).lastCode(phone);
    }

    VipCodeLoginRegestUserInfoActivity codeLoginAsNewMember(VipLoginActivity login) {
        type(login, R.id.et_vl_phone, PHONE);
        tap(login, R.id.tv_vl_send);
        // Sending a code disables the send button, which is checked right after the tap.
        assertFalse(login.findViewById(R.id.tv_vl_send).isEnabled());
        type(login, R.id.et_vl_code, sentCode(PHONE));
        tap(login, R.id.btn_vl_login);
        return AccountRig.started(login, VipCodeLoginRegestUserInfoActivity.class).get();
    }

    /** The colours of the gender choice are empty strings in the code, so its listener is set aside. */
    static void chooseGirl(VipCodeLoginRegestUserInfoActivity profile) {
        RadioGroup genders = (RadioGroup) profile.findViewById(R.id.rg_veui_gender);
        // With the listener removed, check only changes the selection; the stored gender is later
        // expected to be 2 for this choice.
        genders.setOnCheckedChangeListener(null);
        genders.check(R.id.rb_veui_gender_girl);
    }

    @Test
    public void aNewMemberLogsInWithTheCodeAndCompletesTheProfile() throws Exception {
        Activity article = AccountRig.host();
        VipLoginActivity login = openLogin(article);
        VipCodeLoginRegestUserInfoActivity profile = codeLoginAsNewMember(login);
        // The nickname field starts with the phone number, and commit stays disabled until the
        // avatar, gender and nickname below are set.
        assertEquals(PHONE, ((EditText) profile.findViewById(R.id.et_veui_nickname)).getText().toString());
        assertFalse(profile.findViewById(R.id.btn_aclru_commit).isEnabled());

        // Writes a 40x40 PNG to the temp file that the crop reads and writes; the file is expected
        // to be gone once the upload finishes.
        File crop = new File(ZhiyueApplication.getInstance().getSystemManager().getTempDir(), "crop-tmp-avatar");
        try (FileOutputStream out = new FileOutputStream(crop)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageCropper.crop(profile, crop, crop, 405, 405, 1, 1, 3);
        // Returns RESULT_OK to the crop request using that request's own intent; the upload then
        // runs under TestBackend.finish.
        shadowOf(profile).receiveResult(shadowOf(profile).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        TestBackend.finish();
        assertFalse(crop.exists());

        chooseGirl(profile);
        type(profile, R.id.et_veui_nickname, "Alice");
        assertTrue(profile.findViewById(R.id.btn_aclru_commit).isEnabled());
        tap(profile, R.id.btn_aclru_commit);

        assertTrue(profile.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(profile).getResultCode());
        Users.User member = backend.getData().users.byPhone(PHONE);
        assertEquals("Alice", member.name);
        assertEquals("2", member.gender);
        // Expected after commit: avatar img1 from the upload, gender 2 for the girl choice, and
        // nickStatus 1 once the nickname has been set.
        assertEquals("img1", member.avatar);
        assertEquals(1, member.nickStatus);
        assertEquals("Alice", ZhiyueApplication.getInstance().getZhiyueModel().getUser().getName());

        // The login screen finishes with RESULT_OK when its profile child returns RESULT_OK.
        shadowOf(login).receiveResult(new Intent(login, VipCodeLoginRegestUserInfoActivity.class), Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void theProfileKeepsTheNicknameShortAndCanBeGivenUp() {
        VipLoginActivity login = openLogin(AccountRig.host());
        VipCodeLoginRegestUserInfoActivity profile = codeLoginAsNewMember(login);
        type(profile, R.id.et_veui_nickname, "abcdefghijklmnopqrstuvwxyz");
        // A 26-letter nickname is cut to its first 20 letters, and a toast is shown.
        assertEquals("abcdefghijklmnopqrst", ((EditText) profile.findViewById(R.id.et_veui_nickname)).getText().toString());
        assertEquals("昵称最多20个字", ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.btn_header_left).performClick();
        // Confirming the leave dialog finishes the profile with RESULT_CANCELED and leaves
        // nickStatus at 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        assertTrue(profile.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(profile).getResultCode());
        assertEquals(0, backend.getData().users.byPhone(PHONE).nickStatus);
    }

    @Test
    public void aPhotoTakenWhileTheProfileWasRecreatedGoesToTheCrop() throws Exception {
        // FileProvider keeps its path roots in a static cache; clearing that cache makes it
        // rebuild them for this test's application.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        shadowOf(ZhiyueApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        VipCodeLoginRegestUserInfoActivity profile = codeLoginAsNewMember(openLogin(AccountRig.host()));
        profile.findViewById(R.id.iv_veui_avatar).performClick();
        // Item 0 of the avatar dialog starts the camera; its output URI is kept so it can be
        // matched against the crop input later.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Uri photo = shadowOf(profile).getNextStartedActivityForResult().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        Bundle state = new Bundle();
        // Saves the profile's state and builds a fresh activity from it, as a recreation would, so
        // the photo path has to survive in the bundle.
        new Instrumentation().callActivityOnSaveInstanceState(profile, state);
        VipCodeLoginRegestUserInfoActivity again = Robolectric.buildActivity(VipCodeLoginRegestUserInfoActivity.class, profile.getIntent()).setup(state).get();
        // Request code 1 is delivered to the new instance, which is expected to start the crop on
        // the saved photo.
        shadowOf(again).callOnActivityResult(1, Activity.RESULT_OK, null);
        Intent crop = shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(crop.getData().getPath().endsWith(photo.getLastPathSegment()));
    }

    @Test
    public void aWrongCodeOrPhoneLogsNobodyIn() {
        VipLoginActivity login = openLogin(AccountRig.host());
        type(login, R.id.et_vl_phone, "1370000");
        tap(login, R.id.tv_vl_send);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());

        type(login, R.id.et_vl_phone, PHONE);
        tap(login, R.id.tv_vl_send);
        // Types whichever of 000000 or 111111 differs from the real code, so the code entered is
        // always wrong.
        type(login, R.id.et_vl_code, "000000".equals(sentCode(PHONE)) ? "111111" : "000000");
        tap(login, R.id.btn_vl_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        // No member is logged in, meaning there is either no user or an anonymous one.
        assertTrue(user == null || user.isAnonymous());
    }

    @Test
    public void thePasswordLoginOfAMemberWithoutAPhoneBindsOneWhenItIsRequired() {
        // The member the password login signs in with; the test expects the bind-phone screen to
        // follow.
        backend.getData().users.create("carol", "", "secret");
        Activity article = AccountRig.host();
        // The entry request carries the COMMENT action and the article id, which the password
        // screen must receive as the ENTRY and ENTRYID extras.
        VipLoginActivity.start(article, false, 4, ActionParamsBuilder.createEntryRequest(ActionParamsBuilder.ActionType.COMMENT, "article-9"));
        VipLoginActivity login = AccountRig.started(article, VipLoginActivity.class).get();

        login.findViewById(R.id.tv_vl_password_login).performClick();
        // peek leaves the intent queued, so AccountRig.started can still build the password
        // activity from it.
        Intent passwordIntent = shadowOf(login).peekNextStartedActivityForResult().intent;
        assertEquals("COMMENT", passwordIntent.getStringExtra("ENTRY"));
        assertEquals("article-9", passwordIntent.getStringExtra("ENTRYID"));
        VipPassWordLoginActivity password = AccountRig.started(login, VipPassWordLoginActivity.class).get();
        type(password, R.id.et_pl_account, "carol");
        type(password, R.id.et_pl_password, "secret");
        tap(password, R.id.btn_pl_login);
        assertTrue(password.isFinishing());

        // Feeding the password result back makes the login screen start the bind-phone screen
        // instead of finishing.
        shadowOf(login).receiveResult(passwordIntent, Activity.RESULT_OK, null);
        Intent bind = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals(VipBindPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertFalse(login.isFinishing());
    }
}
