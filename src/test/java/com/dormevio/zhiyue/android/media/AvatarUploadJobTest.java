/*
 * Runs the app's image upload tasks against TestBackend and checks what the backend's media area
 * and the user model hold afterwards. setUp starts the backend and takes the app, its model and
 * its cache directory. login creates a user on the backend and signs in through LoginTask. upload
 * wires the task's callback to the four fields and waits with TestBackend.finish, so the fields
 * are set before assertions run; a later upload in the same test overwrites them.
 */
package com.dormevio.zhiyue.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.Users;
import com.dormevio.backend.areas.MediaArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.view.coupon.CropUploadTask;
import com.dormevio.zhiyue.android.view.coupon.ImageUploadTask;
import com.dormevio.zhiyue.android.view.coupon.LoginTask;

import org.apache.http.HttpException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Job 33: uploading an image, and making it the user's avatar.
 */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadJobTest {

    BackendServer backend;
    ZhiyueApplication app;
    ZhiyueModel model;
    File dir;
    /**
     * Written by each upload callback and read right after upload returns.
     */
    Bitmap uploadedBitmap;
    String message;
    String name;
    Exception error;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        app = ZhiyueApplication.getInstance();
        model = app.getZhiyueModel();
        dir = app.getCacheDir();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    Users.User login() {
        Users.User alice = backend.getData().users.create("alice", "13900000001", "secret");
        // finish waits for the login request to complete, so later tasks run with the session it
        // opened.
        new LoginTask(app, "alice", "secret").execute();
        TestBackend.finish();
        return alice;
    }

    void upload(ImageUploadTask task) {
        task.setCallback((bitmap, text, avatar, e) -> {
            uploadedBitmap = bitmap;
            message = text;
            name = avatar;
            error = e;
        }).execute();
        TestBackend.finish();
    }

    /**
     * A blank 16 by 16 bitmap is enough content for an upload.
     */
    static Bitmap picture() {
        return Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
    }

    @Test
    public void uploadedImageBecomesTheAvatar() {
        Users.User alice = login();
        Bitmap bitmap = picture();
        upload(new ImageUploadTask(model, bitmap, dir));

        assertNull(error);
        assertNull(message);
        assertSame(bitmap, uploadedBitmap);
        MediaArea.MediaState media = backend.getData().state(MediaArea.MediaState.class);
        // Exactly one stored image, and its ID is now both the server user's avatar and the model
        // user's.
        assertEquals(1, media.images.size());
        String id = media.images.keySet().iterator().next();
        assertEquals(id, alice.avatar);
        assertEquals(id, model.getUser().getAvatar());
        // No file whose name starts with crop- may remain in the cache directory after the upload.
        assertEquals("the cropped file is gone", 0, dir.listFiles((d, n) -> n.startsWith("crop-")).length);
    }

    @Test
    public void uploadWithoutAvatarOrSessionAndTheCropUpload() {
        // With false the image is uploaded without becoming the avatar and succeeds with no login;
        // the callback's third value is the stored image's name.
        upload(new ImageUploadTask(model, picture(), dir, false));
        assertNull(error);
        assertNotNull(name);
        assertTrue(backend.getData().state(MediaArea.MediaState.class).images.containsKey(name));

        // The same upload as an avatar without a session fails with an HttpException whose message
        // holds 401, and no bitmap comes back.
        upload(new ImageUploadTask(model, picture(), dir));
        assertTrue("no session: the avatar is refused", error instanceof HttpException);
        assertTrue(error.getMessage().contains("401"));
        assertNull(uploadedBitmap);

        String[] cropped = new String[1];
        // CropUploadTask's callback passes the stored name second; the backend must hold that
        // image.
        new CropUploadTask(model, picture(), dir).setCallback((bitmap, uploadedName, text, e) -> cropped[0] = uploadedName).execute();
        TestBackend.finish();
        assertTrue(backend.getData().state(MediaArea.MediaState.class).images.containsKey(cropped[0]));
    }
}
