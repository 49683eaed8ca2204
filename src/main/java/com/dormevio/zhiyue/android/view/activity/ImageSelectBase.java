/*
 * Holds the images chosen for a post in selectedImageInfos, the only list that onActivityResult,
 * the delete menu and setImageInfos change. reload rebuilds imageShows from that list, pairing a
 * fresh view with each draft, and refreshImages passes control to refreshAdapterList, an empty
 * hook that the grid's owner overrides. A picker result is appended to the selection or replaces
 * it, depending on appendMode, and appendMode returns to true after every result that is handled.
 * The delete menu finds the draft by the identity of its view, so it works only with views from
 * the latest reload.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.model.meta.draft.ImagePostShow;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageLoader;
import com.dormevio.zhiyue.android.view.widget.DialogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The images picked for a post, up to slotCount of them, each shown in its own view
 * (imageShows). The picker (photoPicker) hands its results in through onActivityResult; a result
 * of the album is the whole new selection unless append mode is on.
 */
public class ImageSelectBase {

    final Activity activity;
    final ImageLoader imageLoader;
    final boolean multiSelect;
    final int slotCount;
    final int itemWidth;
    final int itemHeight;
    final int thumbSize;
    final ImagePickHelper photoPicker;
    final List<ImageDraftImpl> selectedImageInfos = new ArrayList<ImageDraftImpl>();
    final List<ImagePostShow> imageShows = new ArrayList<ImagePostShow>();
    /**
     * True by default, and reset after every result that is handled, so setAppendMode(false)
     * affects only the next result.
     */
    private boolean appendMode = true;

    public interface ImageOperationCallback {
        /**
         * 0 is delete.
         */
        void onOptionSelected(int option);
    }

    public ImageSelectBase(Activity activity, ImageLoader imageLoader, Boolean multiSelect, int slotCount,
                           int itemWidth, int itemHeight, int thumbSize, int cameraRequestCode, int pickRequestCode) {
        this(activity, imageLoader, multiSelect, slotCount, itemWidth, itemHeight, thumbSize, cameraRequestCode,
                pickRequestCode, false);
    }

    /**
     * video: the picker records and trims video (ImagePickHelper's edit mode).
     */
    public ImageSelectBase(Activity activity, ImageLoader imageLoader, Boolean multiSelect, int slotCount,
                           int itemWidth, int itemHeight, int thumbSize, int cameraRequestCode, int pickRequestCode,
                           boolean video) {
        this.activity = activity;
        this.imageLoader = imageLoader;
        // A null Boolean counts as false.
        this.multiSelect = multiSelect != null && multiSelect;
        this.slotCount = slotCount;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.thumbSize = thumbSize;
        this.photoPicker = new ImagePickHelper(activity, ZhiyueApplication.getInstance().getSystemManagers(),
                cameraRequestCode, pickRequestCode, video);
    }

    public ImageSelectBase(Activity activity, SystemManagers systemManagers, Boolean multiSelect, int slotCount,
                           int itemWidth, int itemHeight, int thumbSize, int cameraRequestCode, int pickRequestCode) {
        this.activity = activity;
        this.imageLoader = ZhiyueApplication.getInstance().getImageLoader();
        this.multiSelect = multiSelect != null && multiSelect;
        this.slotCount = slotCount;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.thumbSize = thumbSize;
        // This constructor takes the app's image loader and builds the picker without the video
        // flag.
        this.photoPicker = new ImagePickHelper(activity, systemManagers, cameraRequestCode, pickRequestCode);
    }

    /**
     * A cell of the grid, at the item size.
     */
    public ImageView createImageView() {
        ImageView view = new ImageView(activity);
        // AbsListView.LayoutParams fit views shown inside a list or grid adapter view.
        view.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return view;
    }

    /**
     * Offers to delete the image of the view; a delete also leaves the selection before the
     * callback takes the view off the grid.
     */
    public void showImageMenu(View view, ImageOperationCallback callback) {
        // Delete sits at index 0 and cancel at index 1, matching the which == 0 check in
        // MenuClickListener.
        CharSequence[] items = {activity.getString(R.string.btn_delete), activity.getString(R.string.btn_cancel)};
        DialogUtils.createListDialog(activity, activity.getLayoutInflater(), "操作图片", items,
                new MenuClickListener(view, callback), null).show();
    }

    final class MenuClickListener implements DialogInterface.OnClickListener {
        final View view;
        final ImageOperationCallback callback;

        MenuClickListener(View view, ImageOperationCallback callback) {
            this.view = view;
            this.callback = callback;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            if (which == 0) {
                // Views are matched by identity, not equality; if none matches, the selection is
                // unchanged but the callback still gets 0.
                for (ImagePostShow show : imageShows) {
                    if (show.getImageView() == view) {
                        // Only the selection changes here; imageShows keeps the stale pair until
                        // the next reload.
                        selectedImageInfos.remove(show.getImageDraft());
                        break;
                    }
                }
                callback.onOptionSelected(0);
            }
        }
    }

    /**
     * The picker's result: the drafts join the selection (or, out of append mode, become it), up
     * to slotCount.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<ImageDraftImpl> drafts = photoPicker.handleActivityResult(requestCode, resultCode, data);
        // A null result leaves both the selection and appendMode untouched.
        if (drafts == null) {
            return;
        }
        if (!appendMode) {
            selectedImageInfos.clear();
        }
        appendMode = true;
        for (ImageDraftImpl draft : drafts) {
            // With slotCount 9 and 7 selected, 4 drafts add only the first 2. Null drafts are
            // skipped and take no slot.
            if (draft != null && selectedImageInfos.size() < slotCount) {
                selectedImageInfos.add(draft);
            }
        }
        // This leads to reload(true), so the grid is told to refresh.
        onItemsChanged(true);
    }

    /**
     * False: the next result replaces the selection (the album returns the whole of it).
     */
    public void setAppendMode(boolean appendMode) {
        this.appendMode = appendMode;
    }

    public void onItemsChanged(boolean success) {
        reload(success);
    }

    /**
     * Makes a view for each selected image; notify pushes them to the grid.
     */
    public void reload(boolean notify) {
        // Every view is rebuilt, and the old ones are dropped along with their pairing.
        imageShows.clear();
        for (ImageDraftImpl draft : selectedImageInfos) {
            imageShows.add(new ImagePostShow(showDraft(draft), draft));
        }
        if (notify) {
            refreshImages();
        }
    }

    private ImageView showDraft(ImageDraftImpl draft) {
        ImageView view = createImageView();
        // Remote images are loaded by imageLoader at thumbSize square; local ones are decoded in
        // this call, on the calling thread.
        if (!draft.isLocal()) {
            imageLoader.displayImage(draft.getPath(), thumbSize, thumbSize, view);
            return view;
        }
        Bitmap bitmap;
        if (draft.getType() == ImageDraftImpl.TYPE.VIDEO) {
            bitmap = ThumbnailUtils.createVideoThumbnail(draft.getVideoPath(), MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
            // The image is decoded at about thumbSize and then turned by the draft's rotation.
            bitmap = BitmapUtils.rotate(BitmapUtils.decodeScaled(draft.getPath(), thumbSize, thumbSize), draft.getRotate());
        }
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        } else {
            // If the thumbnail or decode yields null, the cell shows a placeholder instead of
            // staying blank.
            view.setImageResource(R.drawable.image_placeholder);
        }
        return view;
    }

    public void refreshImages() {
        refreshAdapterList();
    }

    /**
     * The grid's own refresh.
     */
    public void refreshAdapterList() {
    }

    public boolean isEmpty() {
        return selectedImageInfos.isEmpty();
    }

    public List<ImageDraftImpl> getImageInfos() {
        // A copy is returned, so callers cannot change the selection through it.
        return new ArrayList<ImageDraftImpl>(selectedImageInfos);
    }

    public void setImageInfos(List<ImageDraftImpl> images) {
        selectedImageInfos.clear();
        if (images != null) {
            selectedImageInfos.addAll(images);
        }
        // Views are rebuilt but the grid is not notified, so the caller must call refreshImages
        // when it needs to.
        reload(false);
    }

    /**
     * Images already on the server, by their ids.
     */
    public void setList(List<String> imageIds) {
        List<ImageDraftImpl> drafts = new ArrayList<ImageDraftImpl>();
        // imageIds must not be null; the loop throws a NullPointerException on null.
        for (String imageId : imageIds) {
            drafts.add(new ImageDraftImpl(imageId, false));
        }
        setImageInfos(drafts);
    }
}
