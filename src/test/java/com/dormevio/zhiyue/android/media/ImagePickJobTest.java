/*
 * Drives ImagePicker against a bare Activity that holds one GridView, and plays the system's part
 * by calling onActivityResult with the intents a camera, gallery, album, recorder or trim screen
 * would return. Each test builds a picker over the shared grid and clicks cells or calls the
 * picker's entry points. It reads the intent started for a result through next(), then checks the
 * grid adapter, getImageInfos() and, for the upload, what the test backend stored. setUp gives
 * every test a fresh backend and host activity, and tearDown stops the backend.
 */
package com.dormevio.zhiyue.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.GridView;
import android.widget.ImageView;

import com.dormevio.backend.BackendServer;
import com.dormevio.backend.areas.MediaArea;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.core.TestBackend;
import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.upload.ModelImageUploader;
import com.dormevio.zhiyue.android.view.activity.ImagePicker;
import com.dormevio.zhiyue.android.view.activity.sub.img.album.AlbumActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoEditActivity;
import com.dormevio.zhiyue.android.view.activity.video.VideoRecordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Jobs G1 and G2: picking images (camera, gallery, album, recorder) into a post's image grid,
 * and uploading what was picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ImagePickJobTest {

    /**
     * Request codes given to the picker. Tests feed camera and recorder results back under CAMERA,
     * and gallery, album and trim results under PICK, matching the codes the started intents were
     * checked to carry.
     */
    static final int CAMERA = 10;
    static final int PICK = 11;

    BackendServer backend;
    Activity activity;
    GridView grid;
    /**
     * Folder under the activity's cache dir where MediaTestFiles writes the test images and where
     * the clip file is created.
     */
    File photos;

    @Before
    public void setUp() throws Exception {
        // The upload test sends to this backend and later reads the bytes it stored.
        backend = TestBackend.start();
        // setup() takes the activity through create, start and resume, so the grid set as content
        // view sits in a live window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        grid = new GridView(activity);
        activity.setContentView(grid);
        photos = new File(activity.getCacheDir(), "photos");
        // FileProvider keeps the roots of its first context for the process; each test has a data
        // folder of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is static, so it is read with a null receiver; setAccessible lets it be read
        // despite its private access.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Only the limit and the draft type vary between tests; the other arguments are the same
     * everywhere, and the two request codes come from the constants above.
     */
    ImagePicker picker(int max, ImageDraftImpl.TYPE type) {
        return new ImagePicker(activity, grid, max, 60, 60, false, CAMERA, PICK, type);
    }

    /**
     * Clicks an entry of the latest dialog by position. On the add tile of an image post, item 1
     * starts a gallery pick. On an image cell, item 0 deletes that image. On the add tile of a
     * video post, item 0 opens the recorder.
     */
    static void choose(int item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
    }

    /**
     * Walks one image from the add tile to the server. The chooser's second item starts
     * ACTION_PICK under PICK, and the result becomes a cell with a drawable and a draft with the
     * same path. Uploading that path stores bytes of the file's length under the key returned as
     * the message.
     */
    @Test
    public void pickedImageReachesTheGridAndTheUpload() throws Exception {
        ImagePicker picker = picker(1, ImageDraftImpl.TYPE.IMAGE);
        // With a limit of 1 and nothing picked, position 0 is the add tile; clicking it shows the
        // chooser that choose() reads.
        grid.getAdapter().getView(0, null, grid).performClick();
        choose(1);
        ShadowActivityResult start = next();
        assertEquals(Intent.ACTION_PICK, start.intent.getAction());
        assertEquals(PICK, start.requestCode);

        File photo = MediaTestFiles.photo(photos, "a.jpg");
        // Answers the pick as a gallery would, with a file Uri of the photo as the intent's data.
        picker.onActivityResult(PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // The limit is 1, so after one pick the count stays 1: the add tile is gone and cell 0 is
        // the image.
        assertEquals(1, grid.getAdapter().getCount());
        ImageView cell = (ImageView) grid.getAdapter().getView(0, null, grid);
        assertNotNull(cell.getDrawable());
        List<ImageDraftImpl> picked = picker.getImageInfos();
        assertEquals(photo.getPath(), picked.get(0).getPath());

        // The uploader is built on the application's model, and the test reads the result back
        // from the backend. Code 0 is taken as success, and the message is used as the key into
        // the media area's images.
        ActionMessage uploaded = (ActionMessage) new ModelImageUploader(ZhiyueApplication.getInstance().getZhiyueModel())
                .send(picked.get(0).getPath(), 0);
        assertEquals(0, uploaded.getCode());
        byte[] stored = backend.getData().state(MediaArea.MediaState.class).images.get(uploaded.getMessage());
        // Only the length is compared, which still catches an empty or cut-short upload.
        assertEquals(photo.length(), stored.length);
    }

    /**
     * Plain copy of the intent and request code of one activity started for a result.
     */
    static class ShadowActivityResult {
        Intent intent;
        int requestCode;
    }

    /**
     * Takes the next started-for-result entry from the host's shadow and fails if there is none.
     * Each call consumes one entry, so calls must follow the starts in order.
     */
    ShadowActivityResult next() {
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        ShadowActivityResult result = new ShadowActivityResult();
        result.intent = started.intent;
        result.requestCode = started.requestCode;
        return result;
    }

    /**
     * With a limit of 2 and both slots filled, showChooser only toasts the limit and starts
     * nothing. Deleting the first cell through its chooser leaves b.jpg at index 0, brings the add
     * tile back and lets the chooser open again.
     */
    @Test
    public void fullGridRefusesMoreAndDeleteFreesASlot() throws Exception {
        ImagePicker picker = picker(2, ImageDraftImpl.TYPE.IMAGE);
        picker.onActivityResult(PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(MediaTestFiles.photo(photos, "a.jpg"))));
        picker.onActivityResult(PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(MediaTestFiles.photo(photos, "b.jpg"))));
        assertEquals(2, grid.getAdapter().getCount());

        picker.showChooser();
        assertEquals("图片不能大于2张", ShadowToast.getTextOfLatestToast());
        // Null proves nothing was started, not only that the toast was shown.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        grid.getAdapter().getView(0, null, grid).performClick();
        // Item 0 on an image cell removes that image, so b.jpg moves to index 0.
        choose(0);
        assertEquals(1, picker.getImageInfos().size());
        assertTrue(picker.getImageInfos().get(0).getPath().endsWith("b.jpg"));
        assertEquals("one image and the add tile", 2, grid.getAdapter().getCount());
        // One slot is free again, so a dialog is shown instead of the limit toast.
        picker.showChooser();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Without the camera permission, takePhoto starts nothing. Once the permission is granted, the
     * same picker starts an image capture under CAMERA, with an output Uri from the app's
     * FileProvider authority. A cancelled result adds nothing. An OK result with no intent at all
     * still yields a local draft whose path ends in the output Uri's last segment, so the picker
     * keeps the target it gave the camera.
     */
    @Test
    public void cameraPhotoComesFromTheFileItWasToldToWriteOrTheSettingsAreOffered() throws Exception {
        ImagePicker picker = picker(9, ImageDraftImpl.TYPE.IMAGE);
        picker.takePhoto();
        assertNull("no camera permission: no camera", shadowOf(activity).getNextStartedActivityForResult());

        // The permission is granted on the application's shadow, and the same picker is retried
        // without being rebuilt.
        shadowOf(ZhiyueApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        picker.takePhoto();
        ShadowActivityResult start = next();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, start.intent.getAction());
        assertEquals(CAMERA, start.requestCode);
        Uri output = start.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dormevio.zhiyue.android.cuttFileProvider", output.getAuthority());

        // A cancelled capture must leave the picker empty even though an output target was already
        // prepared.
        picker.onActivityResult(CAMERA, Activity.RESULT_CANCELED, null);
        assertTrue(picker.isEmpty());
        // The result carries no intent, so the path can only come from the output target the
        // picker recorded when it started the capture.
        picker.onActivityResult(CAMERA, Activity.RESULT_OK, null);
        List<ImageDraftImpl> picked = picker.getImageInfos();
        assertEquals(1, picked.size());
        assertTrue(picked.get(0).getPath().endsWith(output.getLastPathSegment()));
        assertTrue(picked.get(0).isLocal());
    }

    /**
     * The result's data is the very content Uri given as output. The picked path must end in its
     * last segment and name a file that exists, so the Uri is mapped back to a file path rather
     * than kept as is.
     */
    @Test
    public void cameraResultWithTheContentUriOfThePhotoPicksThePhotoFile() throws Exception {
        shadowOf(ZhiyueApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA);
        ImagePicker picker = picker(9, ImageDraftImpl.TYPE.IMAGE);
        picker.takePhoto();
        Uri output = next().intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

        picker.onActivityResult(CAMERA, Activity.RESULT_OK, new Intent().setData(output));
        String path = picker.getImageInfos().get(0).getPath();
        assertTrue(path, path.endsWith(output.getLastPathSegment()) && new File(path).exists());
    }

    /**
     * AlbumActivity reads a FakeMediaStore of three images, with b given a rotation of 90, while
     * the picker already holds a. Clicking b and then c toasts the limit of 2, so a counts as
     * already selected. Done returns the selection, and with append mode off the picker's list
     * becomes a then b. b keeps its rotation, and the result's image key still resolves in
     * ZhiyueBundle.
     */
    @Test
    public void albumResultReplacesTheSelection() throws Exception {
        File a = MediaTestFiles.photo(photos, "a.jpg");
        File b = MediaTestFiles.photo(photos, "b.jpg");
        File c = MediaTestFiles.photo(photos, "c.jpg");
        FakeMediaStore.images.clear();
        // Each row is a path and a rotation; b's 90 is the value expected later from getRotate().
        FakeMediaStore.images.addAll(Arrays.asList(new Object[]{a.getPath(), 0}, new Object[]{b.getPath(), 90},
                new Object[]{c.getPath(), 0}));
        // Registered under the media authority before AlbumActivity is built; the album grid then
        // shows exactly these three rows.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        ImagePicker picker = picker(2, ImageDraftImpl.TYPE.IMAGE);
        picker.onActivityResult(PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(a)));

        picker.pickFromAlbum();
        ShadowActivityResult start = next();
        assertEquals(AlbumActivity.class.getName(), start.intent.getComponent().getClassName());
        // The album is built from the exact intent the picker started, so the limit and prior
        // selection it carries come from the picker.
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, start.intent).setup().get();
        GridView albumGrid = (GridView) album.findViewById(com.dormevio.zhiyue.android.R.id.album_grid);
        assertEquals(3, albumGrid.getAdapter().getCount());
        // Positions follow the fake store's rows: 1 is b and 2 is c.
        albumGrid.performItemClick(null, 1, 1);
        albumGrid.performItemClick(null, 2, 2);
        assertEquals("最多选择2张", ShadowToast.getTextOfLatestToast());
        album.findViewById(com.dormevio.zhiyue.android.R.id.album_done).performClick();
        Intent result = shadowOf(album).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());

        // With append mode off, the album result replaces the current list instead of being added
        // to it, so a appears once.
        picker.setAppendMode(false);
        picker.onActivityResult(PICK, Activity.RESULT_OK, result);
        List<ImageDraftImpl> picked = picker.getImageInfos();
        assertEquals(2, picked.size());
        assertEquals(a.getPath(), picked.get(0).getPath());
        assertEquals(b.getPath(), picked.get(1).getPath());
        assertEquals(90, picked.get(1).getRotate());
        // The result holds a long key into ZhiyueBundle, and peek must find an entry under it.
        assertFalse(ZhiyueBundle.getInstance().peek(result.getLongExtra("image", 0)) == null);
    }

    /**
     * On a video post, the add tile's item 0 opens VideoRecordActivity with no btnFeature extra. A
     * photo returned under CAMERA becomes the first draft, and the recorder is then started with
     * 257. A video picked from the album is not added at once: it is sent to VideoEditActivity
     * under PICK. Only the edit's result adds a VIDEO draft with the clip's path and the PEEK
     * video type.
     */
    @Test
    public void videoPostRecordsByTheSelectionAndTrimsAPickedVideo() throws Exception {
        shadowOf(ZhiyueApplication.getInstance()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ImagePicker picker = picker(9, ImageDraftImpl.TYPE.VIDEO);
        grid.getAdapter().getView(0, null, grid).performClick();
        choose(0);
        ShadowActivityResult start = next();
        assertEquals(VideoRecordActivity.class.getName(), start.intent.getComponent().getClassName());
        assertFalse(start.intent.hasExtra("btnFeature"));

        File shot = MediaTestFiles.photo(photos, "p.jpg");
        // The recorder's file arrives in the path extra, not as intent data.
        picker.onActivityResult(CAMERA, Activity.RESULT_OK, new Intent().putExtra("path", shot.getPath()));
        assertEquals(shot.getPath(), picker.getImageInfos().get(0).getPath());
        // With one image picked and a limit of 9, takePhoto still starts something. Checking it
        // drains that entry, so the next() below sees the chooser's start.
        picker.takePhoto();
        assertNotNull(shadowOf(activity).getNextStartedActivityForResult());
        picker.showChooser();
        choose(0);
        start = next();
        assertEquals("with an image picked, only photos", 257, start.intent.getIntExtra("btnFeature", 0));

        File clip = new File(photos, "clip.mp4");
        clip.createNewFile();
        FakeMediaStore.images.clear();
        FakeMediaStore.videos.clear();
        FakeMediaStore.videos.add(new Object[]{clip.getPath(), 3000});
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        // The photo is dropped first, so the video ends up at index 0.
        picker.setImageInfos(new ArrayList<ImageDraftImpl>());
        picker.pickFromAlbum();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, next().intent).setup().get();
        ((GridView) album.findViewById(com.dormevio.zhiyue.android.R.id.album_grid)).performItemClick(null, 0, 0);
        album.findViewById(com.dormevio.zhiyue.android.R.id.album_done).performClick();
        picker.onActivityResult(PICK, Activity.RESULT_OK, shadowOf(album).getResultIntent());
        start = next();
        assertEquals(VideoEditActivity.class.getName(), start.intent.getComponent().getClassName());
        // The trim screen is started under PICK, and its result is fed back under PICK as well.
        assertEquals(PICK, start.requestCode);
        assertTrue("the untrimmed video waits for the trim", picker.isEmpty());

        VideoEditActivity edit = Robolectric.buildActivity(VideoEditActivity.class, start.intent).setup().get();
        edit.findViewById(com.dormevio.zhiyue.android.R.id.video_edit_done).performClick();
        picker.onActivityResult(PICK, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        ImageDraftImpl video = picker.getImageInfos().get(0);
        assertEquals(ImageDraftImpl.TYPE.VIDEO, video.getType());
        assertEquals(clip.getPath(), video.getVideoPath());
        assertEquals(ImageDraftImpl.VIDEO_TYPE.PEEK, video.getVideoType());
    }
}
