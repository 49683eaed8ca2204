/*
 * Lets the user add images to a post from the camera or the gallery, keeps each one as a local
 * JPEG in the images folder, and shows the list as thumbnails in imageHolder. Both buttons check
 * the limit, report editing as true to editingListener and start an activity for a result.
 * onActivityResult writes the returned image to a file, appends a local draft and calls refresh.
 * refresh rebuilds every thumbnail, makes a tap remove that image, and hands the live list to
 * selectListener, which also happens after a removal or setImageInfos.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.bitmap.ImageFetcher;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks the images of a post: a photo from the camera (takeRequestCode) or images from the
 * gallery (pickRequestCode), up to maxCount, shown as thumbnails in the holder; a tap on a
 * thumbnail drops it. While the user is picking it is "editing".
 */
public class ImageSelector {

    public interface EditingListener {
        void onEditing(boolean editing);
    }

    public interface SelectListener {
        void onSelected(List<ImageDraftImpl> images);
    }

    final Activity activity;
    final SystemManagers systemManagers;
    final ImageFetcher imageFetcher;
    final LinearLayout imageHolder;
    final int thumbSize;
    final int maxCount;
    final boolean allowVideo;
    final int takeRequestCode;
    final int pickRequestCode;
    final EditingListener editingListener;
    final SelectListener selectListener;
    final View panel;
    /**
     * getImageInfos returns this list itself, not a copy, so callers see and can change it.
     */
    List<ImageDraftImpl> images = new ArrayList<ImageDraftImpl>();
    boolean editing;

    public ImageSelector(ZhiyueActivity activity, SystemManagers systemManagers, ImageFetcher imageFetcher,
                         View takePhotoButton, View selectPhotoButton, LinearLayout imageHolder, int thumbSize, int maxCount,
                         boolean allowVideo, int takeRequestCode, int pickRequestCode, EditingListener editingListener,
                         SelectListener selectListener, View panel) {
        this.activity = activity;
        this.systemManagers = systemManagers;
        this.imageFetcher = imageFetcher;
        this.imageHolder = imageHolder;
        this.thumbSize = thumbSize;
        this.maxCount = maxCount;
        this.allowVideo = allowVideo;
        this.takeRequestCode = takeRequestCode;
        this.pickRequestCode = pickRequestCode;
        this.editingListener = editingListener;
        this.selectListener = selectListener;
        this.panel = panel;
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFull()) {
                    return;
                }
                setEditing(true);
                // With no output extra, the camera returns only a small bitmap in the "data"
                // extra, which onActivityResult stores.
                ImageSelector.this.activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE),
                        ImageSelector.this.takeRequestCode);
            }
        });
        selectPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFull()) {
                    return;
                }
                setEditing(true);
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                // With video allowed, any content type can be chosen; otherwise only images.
                intent.setType(ImageSelector.this.allowVideo ? "*/*" : "image/*");
                ImageSelector.this.activity.startActivityForResult(intent, ImageSelector.this.pickRequestCode);
            }
        });
    }

    boolean isFull() {
        // A count equal to the limit already counts as full, so with maxCount 3 and 3 images a
        // fourth is refused with a toast.
        if (images.size() >= maxCount) {
            ToastUtils.showMessage(activity, "最多选" + maxCount + "张图片");
            return true;
        }
        return false;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
        if (editingListener != null) {
            editingListener.onEditing(editing);
        }
    }

    public List<ImageDraftImpl> getImageInfos() {
        return images;
    }

    public void setImageInfos(List<ImageDraftImpl> images) {
        // The list is copied, so later changes to the caller's list do not reach this selector.
        this.images = images == null ? new ArrayList<ImageDraftImpl>() : new ArrayList<ImageDraftImpl>(images);
        refresh();
    }

    /**
     * Keeps the camera's photo or the gallery's image as a file of the images folder.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results add nothing; isFull also shows its toast here when the limit
        // was reached meanwhile.
        if (resultCode != Activity.RESULT_OK || data == null || isFull()) {
            return;
        }
        // The name uses the current time in milliseconds; the file is only created when something
        // is written to it.
        File file = new File(systemManagers.getImagesDir(), "comment_" + System.currentTimeMillis() + ".jpg");
        try {
            file.getParentFile().mkdirs();
            if (requestCode == takeRequestCode) {
                // This is the camera's small thumbnail bitmap; a missing one adds nothing.
                Bitmap photo = (Bitmap) data.getParcelableExtra("data");
                if (photo == null) {
                    return;
                }
                OutputStream out = new FileOutputStream(file);
                try {
                    // The image is written as a JPEG at quality 90, and the finally block closes
                    // the stream even if compress throws.
                    photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                } finally {
                    out.close();
                }
            } else if (requestCode == pickRequestCode && data.getData() != null) {
                copy(data.getData(), file);
            } else {
                // Other request codes, or a gallery result with no URI, add nothing.
                return;
            }
        } catch (IOException e) {
            LogUtils.logError("ImageSelector", e);
            // On a read or write failure no draft is added, and the user sees a toast.
            ToastUtils.showMessage(activity, "图片读取失败");
            return;
        }
        images.add(new ImageDraftImpl(file.getPath(), true));
        refresh();
    }

    void copy(Uri uri, File file) throws IOException {
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            // A null stream is turned into an IOException so onActivityResult takes its failure
            // path.
            throw new IOException("no image at " + uri);
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    void refresh() {
        // Old thumbnails are removed first, so the holder matches the list exactly.
        imageHolder.removeAllViews();
        for (final ImageDraftImpl image : images) {
            ImageView thumb = new ImageView(activity);
            thumb.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (image.isLocal()) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes a quarter of the width and height: a 4000×3000 file
                // becomes 1000×750, one sixteenth of the pixels.
                options.inSampleSize = 4;
                thumb.setImageBitmap(BitmapFactory.decodeFile(image.getPath(), options));
            } else {
                imageFetcher.displayImage(image.getPath(), thumb, null);
            }
            thumb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image is removed by object, and the holder and listener are refreshed
                    // from what is left.
                    images.remove(image);
                    refresh();
                }
            });
            imageHolder.addView(thumb);
        }
        if (!images.isEmpty()) {
            // The panel is only ever made visible here; with an empty list its visibility is left
            // as it is.
            panel.setVisibility(View.VISIBLE);
        }
        if (selectListener != null) {
            selectListener.onSelected(images);
        }
    }
}
