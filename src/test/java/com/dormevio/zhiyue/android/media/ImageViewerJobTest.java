/*
 * Starts ImgViewerActivity through ImgViewerIntents from a bare Activity and checks its index
 * label, title and current page. A long press copies the shown image into the public Pictures
 * folder and registers it with the media store. open takes the next intent the bare Activity
 * started, checks that it targets the viewer and builds the viewer from it, so each start call is
 * paired with an open. Native graphics mode has Robolectric use real bitmap handling for the photo
 * files.
 */
package com.dormevio.zhiyue.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.view.activity.ImgViewerActivity;
import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

/**
 * Jobs G4 and 34: the full-screen image viewer, and saving the image it shows to the gallery.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerJobTest {

    Activity activity;
    File dir;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Test photos go in a viewer folder under the cache; the second test never creates
        // gone.jpg there.
        dir = new File(activity.getCacheDir(), "viewer");
    }

    ImgViewerActivity open() {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImgViewerActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ImgViewerActivity.class, started).setup().get();
    }

    static View page(ImgViewerActivity viewer) {
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.img_viewer_pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The shown page is the child whose left edge equals the pager's scroll offset; if
            // none matches, the last child is returned.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return pager.getChildAt(pager.getChildCount() - 1);
    }

    @Test
    public void viewerShowsThePickedImagesAndALongPressSavesOneToTheGallery() throws Exception {
        File first = MediaTestFiles.photo(dir, "first.jpg");
        File second = MediaTestFiles.photo(dir, "second.jpg");
        List<ImageDraftImpl> drafts = Arrays.asList(new ImageDraftImpl(first.getPath(), 0, true, 0, 0),
                new ImageDraftImpl(second.getPath(), 0, true, 0, 0));
        // Start index 1 opens on the second of two drafts, which the label shows as "2/2"; the
        // launch must also use the fade-in enter animation.
        ImgViewerIntents.startDraftImages(activity, drafts, 1, "a1", "标题", "分享", false, 320);
        assertEquals(R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());

        ImgViewerActivity viewer = open();
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.img_viewer_index)).getText().toString());
        assertEquals("标题", ((TextView) viewer.findViewById(R.id.img_viewer_title)).getText().toString());
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.img_viewer_pager);
        assertEquals(1, pager.getCurrentItem());

        // With two pages and item 1 current, the last child is the page being shown.
        pager.getChildAt(pager.getChildCount() - 1).performLongClick();

        // The copy lands in a zhiyue folder under public Pictures: exactly one file, the same
        // length as the source photo.
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "zhiyue");
        File[] saved = album.listFiles();
        assertEquals(1, saved.length);
        assertEquals(second.length(), saved[0].length());
        // The gallery row must carry the saved file's name and a JPEG type, and the content opened
        // through its ID must be as long as the source.
        Cursor gallery = viewer.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns._ID},
                null, null, null);
        assertTrue(gallery.moveToFirst());
        assertEquals(saved[0].getName(), gallery.getString(0));
        assertEquals("image/jpeg", gallery.getString(1));
        Uri entry = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getLong(2));
        InputStream in = viewer.getContentResolver().openInputStream(entry);
        assertEquals(second.length(), in.available());
        in.close();
        // The toast names the saved file's full path.
        assertEquals("图片已保存到 " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingImageIsNotSavedAndAnEmptyListShowsNoIndex() {
        // The draft points at a file that does not exist, so the long press shows the
        // not-downloaded toast and adds no gallery row.
        ImgViewerIntents.startDraftImages(activity,
                Arrays.asList(new ImageDraftImpl(new File(dir, "gone.jpg").getPath(), 0, true, 0, 0)), 0, null, null, null, false, 320);
        ImgViewerActivity viewer = open();
        ((ViewPager) viewer.findViewById(R.id.img_viewer_pager)).getChildAt(0).performLongClick();
        assertEquals("图片暂未下载成功", ShadowToast.getTextOfLatestToast());
        Cursor gallery = viewer.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        assertEquals(0, gallery.getCount());

        // An empty list with start index 3 leaves the index label empty, and the null title passed
        // in reads back as null.
        ImgViewerIntents.startImages(activity, Arrays.<String>asList(), 3, null, null, null, false);
        ImgViewerActivity empty = open();
        assertEquals("", ((TextView) empty.findViewById(R.id.img_viewer_index)).getText().toString());
        assertNull(ImgViewerIntents.getTitle(empty.getIntent()));
    }
}
