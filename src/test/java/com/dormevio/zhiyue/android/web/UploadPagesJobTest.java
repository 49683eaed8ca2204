/*
 * Covers selectimg and upload, both of which open a picker dialog; chooseAlbum takes item 1 and
 * expects AlbumActivity to be started for a result. The test answers that request through
 * WebPage.answer with an album result whose drafts point at files written into the page's cache
 * dir. selectimg answers javascript:gotImage('base64 JPEG'), which is decoded back into a bitmap;
 * upload answers javascript:getUpload(kind,'ids') after TestBackend.finish(), and the uploaded
 * bytes are compared with what the backend stored. GraphicsMode NATIVE lets Bitmap encoding and
 * decoding work on real pixel data.
 */
package com.dormevio.zhiyue.android.web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.MediaArea;
import com.dormevio.backend.areas.WebArea;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.sub.img.album.AlbumActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Jobs B10 and B11: a page picks an image and gets it back scaled down, as a JPEG in base64; a page
 * uploads the images that the user picked, or a video, and gets their ids, or the video's token
 * and key.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UploadPagesJobTest {

    BackendServer backend;
    WebPage page;
    File dir;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        page = WebPage.open("http://pages.example/upload.html");
        // Files go into the browser activity's cache dir so the album drafts can name real paths.
        dir = page.activity.getCacheDir();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** The user chooses the album in the picker's dialog; the album screen opens. */
    IntentForResult chooseAlbum() {
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        return page.startedForResult(AlbumActivity.class);
    }

    /**
     * Fills a size×size ARGB bitmap pixel by pixel, then writes it as a PNG at quality 100, so the
     * upload can be compared byte for byte with the file.
     */
    File photo(String name, int size) throws Exception {
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                bitmap.setPixel(x, y, Color.rgb(x * 7, y * 13, x * y));
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /**
     * Builds the album answer: the picked drafts stored in ZhiyueBundle under the key image, plus
     * trimed set to true.
     */
    static Intent albumResult(List<ImageDraftImpl> picked) {
        return new Intent().putExtra("image", ZhiyueBundle.getInstance().put(picked)).putExtra("trimed", true);
    }

    @Test
    public void selectimgSendsThePickedImageScaledDownAsAJpegInBase64() throws Exception {
        File photo = photo("big.png", 400);
        page.call("selectimg/gotImage");
        IntentForResult album = chooseAlbum();
        // A 400-pixel square photo goes back through the album answer, and the page's callback is
        // gotImage, as named in the call.
        page.answer(album, Activity.RESULT_OK, albumResult(Collections.singletonList(new ImageDraftImpl(photo.getPath(), true))));

        String answer = page.lastLoaded();
        assertTrue(answer, answer.startsWith("javascript:gotImage('") && answer.endsWith("')"));
        // The base64 text sits between the 21-character prefix javascript:gotImage(' and the two
        // closing characters ').
        byte[] jpeg = Base64.decode(answer.substring("javascript:gotImage('".length(), answer.length() - 2), Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(image.getWidth(), image.getHeight());
        // Equal sides show that the square shape survived, and a width under 400 shows that the
        // image was scaled down.
        assertTrue(image.getWidth() < 400);
    }

    @Test
    public void uploadSendsThePickedImagesAndAnswersTheirIds() throws Exception {
        File a = photo("a.png", 20);
        File b = photo("b.png", 30);
        page.call("upload");
        IntentForResult album = chooseAlbum();
        List<ImageDraftImpl> picked = new ArrayList<>();
        picked.add(new ImageDraftImpl(a.getPath(), true));
        picked.add(new ImageDraftImpl(b.getPath(), true));
        page.answer(album, Activity.RESULT_OK, albumResult(picked));
        TestBackend.finish();

        // Kind 1 is the answer for images, with the ids joined by a comma; b.png, picked second,
        // must be stored as img2.
        assertEquals("javascript:getUpload(1,'img1,img2')", page.lastLoaded());
        assertArrayEquals(Files.readAllBytes(b.toPath()), backend.getData().state(MediaArea.MediaState.class).images.get("img2"));
    }

    @Test
    public void uploadSendsAPickedVideoAndAnswersItsTokenAndKey() throws Exception {
        File video = new File(dir, "clip.mp4");
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        page.call("upload");
        IntentForResult album = chooseAlbum();
        // The draft is marked TYPE.VIDEO, so upload treats it as a video rather than an image.
        ImageDraftImpl draft = new ImageDraftImpl(video.getPath(), 0, 0, 0, video.getPath(), 3, 8,
                ImageDraftImpl.TYPE.VIDEO, true, ImageDraftImpl.VIDEO_TYPE.PEEK);
        page.answer(album, Activity.RESULT_OK, albumResult(Collections.singletonList(draft)));
        TestBackend.finish();

        WebArea.WebState state = backend.getData().state(WebArea.WebState.class);
        String token = state.videoTokens.keySet().iterator().next();
        // Kind 2 is the answer for a video: the backend's only video token and the stored key
        // video1, joined by #.
        assertEquals("javascript:getUpload(2,'" + token + "#video1')", page.lastLoaded());
        assertArrayEquals(Files.readAllBytes(video.toPath()), state.videos.get("video1"));
    }
}
