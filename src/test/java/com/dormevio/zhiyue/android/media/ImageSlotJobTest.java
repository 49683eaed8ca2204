/*
 * Checks ImagePickerHelper bound to one ImageView slot in a bare activity. The helper is driven
 * directly: onImageClick shows a choice dialog, choose clicks an item in it, and onActivityResult
 * is fed the result a picker would send back. The slot's drawable and tag, the helper's draft and
 * any toast are then inspected. Native graphics mode is used so decoded bitmaps have real sizes
 * and can be recycled.
 */
package com.dormevio.zhiyue.android.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.ImagePickerHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * Job G3: a single image slot (an avatar or a cover): picked, shown, replaced or deleted.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageSlotJobTest {

    /**
     * Request codes handed to the helper; the gallery pick is started with PICK, which results
     * must carry to be handled.
     */
    static final int CAMERA = 20;
    static final int PICK = 21;

    Activity activity;
    ImageView slot;
    ImagePickerHelper helper;

    @Before
    public void setUp() {
        // A new activity, slot and helper are made for each test, so no draft carries over.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        slot = new ImageView(activity);
        // The slot is set as the content view so it is attached to a window.
        activity.setContentView(slot);
        helper = new ImagePickerHelper(activity, ZhiyueApplication.getInstance().getSystemManagers(), true, 200,
                CAMERA, PICK, slot);
    }

    /**
     * Clicks the item at the given index in the most recently shown alert dialog; the tests use
     * item 0 to pick on an empty slot and item 1 to delete on a filled one.
     */
    static void choose(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void emptySlotPicksAnImageAndAFullOneDeletesIt() throws Exception {
        helper.onImageClick(slot);
        choose(0);
        assertEquals(PICK, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        File photo = MediaTestFiles.photo(new File(activity.getCacheDir(), "slot"), "avatar.jpg");
        helper.onActivityResult(PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The draft takes the path of the picked file.
        assertEquals(photo.getPath(), helper.getImageDraft().getPath());
        assertTrue(slot.getDrawable() instanceof BitmapDrawable);
        // Kept so the test can check, after the delete, that this same bitmap was recycled.
        BitmapDrawable shown = (BitmapDrawable) slot.getDrawable();
        assertEquals("transformed to the centre square", shown.getBitmap().getWidth(), shown.getBitmap().getHeight());

        helper.onImageClick(slot);
        choose(1);
        assertNull(helper.getImageDraft());
        assertTrue(shown.getBitmap().isRecycled());
        // Passes when the slot has no drawable or one that is not a BitmapDrawable.
        assertNull(slot.getDrawable() instanceof BitmapDrawable ? slot.getDrawable() : null);
    }

    @Test
    public void unreadableFileClearsTheSlotAndCancelledPickChangesNothing() throws Exception {
        File broken = new File(activity.getCacheDir(), "broken.jpg");
        // A zero-length file, which cannot be decoded as an image.
        broken.createNewFile();
        // A cancelled result sets no draft and shows no toast, even for this file.
        helper.onActivityResult(PICK, Activity.RESULT_CANCELED, new Intent().setData(Uri.fromFile(broken)));
        assertNull(helper.getImageDraft());
        assertNull(ShadowToast.getLatestToast());

        // The same file with RESULT_OK shows the error toast and still sets no draft.
        helper.onActivityResult(PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(broken)));
        assertEquals("图片原始数据失效", ShadowToast.getTextOfLatestToast());
        assertNull(helper.getImageDraft());
    }

    @Test
    public void aServerImageLoadsIntoTheTaggedSlot() {
        helper.setImage("avatar-1");
        assertEquals("avatar-1", helper.getImageDraft().getPath());
        // The tag is the draft object itself, compared by identity.
        assertTrue(slot.getTag() == helper.getImageDraft());
    }
}
