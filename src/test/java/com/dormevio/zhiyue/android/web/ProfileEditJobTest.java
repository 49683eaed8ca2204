/*
 * Walks one member through profileEdit from start to end. The first call starts VipLoginActivity;
 * after WebPage.login, the same call starts VipInfoActivityV2, which the test builds from that
 * intent. The avatar is changed by clicking its view, choosing item 1 of the latest alert dialog,
 * and answering the ACTION_PICK request with a JPEG written to the cache dir. The nickname and
 * gender are then saved, and the test checks the backend's record for alice, the app model's user
 * and that the editor finishes.
 */
package com.dormevio.zhiyue.android.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.MediaArea;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.view.activity.vip.VipInfoActivityV2;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A page's "profileEdit": the login screen while signed out; then the member's profile editor, its avatar picked from the gallery and
 * uploaded, its nickname and gender saved.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditJobTest {

    BackendServer backend;
    Users.User alice;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // alice is kept so the test can read the backend's own record after the editor uploads and
        // saves.
        alice = backend.getData().users.create("alice", "13900000001", "secret");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theEditorUploadsTheAvatarAndSavesTheNicknameAndGender() throws Exception {
        WebPage page = WebPage.open("http://pages.example/member.html");
        page.call("profileEdit");
        page.started(VipLoginActivity.class);
        WebPage.login("alice", "secret");
        page.call("profileEdit");
        VipInfoActivityV2 editor = Robolectric.buildActivity(VipInfoActivityV2.class, page.started(VipInfoActivityV2.class))
                .setup().get();
        EditText nickname = (EditText) editor.findViewById(R.id.et_vi_nickname);
        // The nickname field starts out filled from the signed-in user, here the name alice was
        // created with.
        assertEquals("alice", nickname.getText().toString());

        editor.findViewById(R.id.iv_vi_avatar).performClick();
        // Item 1 of the avatar dialog is the one that starts the gallery pick; the next assertion
        // checks that the action is ACTION_PICK.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(editor.getCacheDir(), "me.jpg");
        // A 40×30 solid-blue bitmap, compressed as JPEG at quality 90, gives the editor a
        // decodable image file to upload.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result goes back against the editor's own pick intent, with the photo's file URI as
        // data, so the editor handles it as the answer to that request.
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TestBackend.finish();
        // The first key of the media store's images is taken as the upload's id, so the store must
        // hold only this one image.
        String image = backend.getData().state(MediaArea.MediaState.class).images.keySet().iterator().next();
        assertEquals(image, alice.avatar);

        nickname.setText("阿丽");
        editor.findViewById(R.id.rb_vi_girl).performClick();
        editor.findViewById(R.id.btn_vi_save).performClick();
        TestBackend.finish();
        assertEquals("阿丽", alice.name);
        // Choosing rb_vi_girl saves the gender as the string 2.
        assertEquals("2", alice.gender);
        User user = ZhiyueApplication.getInstance().getZhiyueModel().getUser();
        assertEquals("阿丽", user.getName());
        assertEquals(image, user.getAvatar());
        assertTrue(editor.isFinishing());
    }
}
