/*
 * Manages one picked image shown in one ImageView: picking it from the album, loading a local or
 * remote copy, optionally transforming it, and removing it. The current ImageDraftImpl is kept in
 * imageDraft and is also set as the view's tag. ImageLoadCallback, PickedImageBitmapCallback,
 * ImageOptionsClickListener and ImageRemoveAction read and change these package-private fields.
 * onImageClick opens the picker when there is no draft and the options dialog when there is one.
 * Picker results arrive through onActivityResult, which the host activity must forward, and then
 * flow through setImageDraft, reload and loadImage.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.device.SystemManagers;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

public class ImagePickerHelper {

    /**
     * Used for album picking and for turning activity results into drafts; the same instance is
     * given to the options dialog helper.
     */
    ImagePickHelper imageDraftLoader;

    /**
     * Null means no image is set, and onImageClick then opens the picker instead of the options
     * dialog.
     */
    ImageDraftImpl imageDraft;
    ImageView imageView;
    Activity activity;
    private OptionsDialogHelper optionsDialogHelper;

    // 是否对图片做转换处理
    boolean needTransform;
    /**
     * Passed as both width and height to ApiConfig.buildImageUrl in setImage.
     */
    int imageSize;

    /**
     * width and height go only to the ImagePickHelper, while imageSize is used only when building
     * remote URLs.
     */
    public ImagePickerHelper(Activity activity, SystemManagers systemManagers,
                             boolean needTransform, int imageSize, int width, int height,
                             ImageView imageView) {
        this.activity = activity;
        this.imageSize = imageSize;
        this.needTransform = needTransform;

        imageDraftLoader = new ImagePickHelper(activity,
                systemManagers, width, height);
        this.imageView = imageView;
        optionsDialogHelper = new OptionsDialogHelper(activity,
                imageDraftLoader);
    }

    /**
     * The order of the items here defines the which indexes that ImageOptionsClickListener
     * switches on, so reordering them means changing that switch too.
     */
    public void showImageOptions(final View view,
                                 final ImageActionListener listener) {
        CharSequence[] items = { "从相册中选", activity.getString(R.string.btn_delete),
                activity.getString(R.string.btn_cancel) };

        com.dormevio.zhiyue.android.view.widget.DialogUtils.createListDialog(activity,
                activity.getLayoutInflater(), "操作图片", items,
                new ImageOptionsClickListener(this, view, listener), null).show();
    }

    /**
     * Blank URLs are ignored. Otherwise a new draft becomes both the current draft and the view
     * tag before the image is fetched asynchronously.
     */
    public void setImage(String imageUrl) {
        if (StringUtils.isBlank(imageUrl))
            return;
        ImageDraftImpl imageDraft1 = new ImageDraftImpl(imageUrl, false);
        imageView.setTag(imageDraft1);
        imageDraft = imageDraft1;
        // The fetch uses the size-adjusted URL, while the draft keeps the URL that was passed in.
        String imageUrl1 = ApiConfig.buildImageUrl(imageUrl, imageSize, imageSize);
        ZhiyueApplication application = (ZhiyueApplication) activity
                .getApplication();
        application.getImageFetcher().displayImage(imageUrl1, imageView,
                new PickedImageBitmapCallback(this, imageDraft1));
    }


    public ImageDraftImpl getImageDraft() {
        return imageDraft;
    }

    /**
     * Shows the current draft again only if its path is non-blank, using draft.isLocal() to choose
     * local decoding or a remote fetch.
     */
    public void reload() {
        if (imageDraft != null) {
            if (imageDraft != null) {
                if (StringUtils.isNotBlank(imageDraft.getPath())) {
                    loadDraft(imageDraft, imageDraft.isLocal());
                }
            }
        }
    }

    /**
     * Replaces the draft and shows it at once.
     */
    public void setImageDraft(ImageDraftImpl imageDraft) {
        this.imageDraft = imageDraft;
        reload();
    }

    /**
     * Shows a failure toast and returns false for a null draft; otherwise returns the result of
     * loadImage.
     */
    private boolean loadDraft(ImageDraftImpl d, boolean local) {
        if (d != null) {
            return loadImage(d, true, local);
        } else {
            ToastUtils.showMessage(activity, "选择图片失败");
            return false;
        }
    }

    /**
     * Must be called from the host activity's onActivityResult; the loader converts the result
     * into drafts, and a null list is ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        List<ImageDraftImpl> drafts = imageDraftLoader.handleActivityResult(requestCode,
                resultCode, data);
        addImageDrafts(drafts);
    }

    /**
     * Each non-null draft becomes the current one in turn, so with several drafts the last one
     * stays shown; a null entry only shows a failure toast.
     */
    private void addImageDrafts(final List<ImageDraftImpl> drafts) {
        if (drafts != null) {
            for (final ImageDraftImpl d : drafts) {
                if (d != null) {
                    setImageDraft(d);
                } else {
                    ToastUtils.showMessage(activity, "选择图片失败");
                }
            }
        }
    }

    /**
     * Sets d as the view tag first. It then decodes a local file synchronously or starts an
     * asynchronous scaled fetch, and replace is not read. It returns false only when local
     * decoding fails, which also clears the current draft.
     */
    protected boolean loadImage(final ImageDraftImpl d, boolean replace,
            boolean local) {
        imageView.setTag(d);

        if (local) {
            // 本地图片需要加载处理
            Bitmap originBitmap = BitmapUtils.decodeScaled(d.getPath(), 200, 200);
            if (originBitmap == null) {
                ToastUtils.showMessage(activity, "图片原始数据失效");
                imageDraft = null;
                return false;
            }

            // Applies the draft's stored rotation. The source is recycled only if a new bitmap
            // comes back, and a null result falls back to the unrotated source.
            Bitmap rotateBitmap = BitmapUtils.rotate(originBitmap,
                    d.getRotate());
            if (rotateBitmap != null) {
                if (rotateBitmap != originBitmap) {
                    originBitmap.recycle();
                }
            } else {
                rotateBitmap = originBitmap;
                ToastUtils.showMessage(activity, "图片旋转失败,使用未旋转图片");
            }

            // Transform follows the same rule: the input is recycled only when a distinct bitmap
            // is returned.
            if( needTransform ) {
                Bitmap cropBitmap = BitmapUtils.transform(rotateBitmap);
                if (cropBitmap != null) {
                    if (cropBitmap != rotateBitmap) {
                        rotateBitmap.recycle();
                        rotateBitmap = cropBitmap;
                    }
                } else {
                    ToastUtils.showMessage(activity, "图片转换失败,使用未转换图片");
                }
            }
            setBitmap(rotateBitmap);
        } else {
            ZhiyueApplication application = (ZhiyueApplication) activity
                    .getApplication();
            // On the remote path, ImageLoadCallback finishes the work once the 200 by 200 fetch is
            // loaded.
            application.getImageFetcher().displayScaledImage(d.getPath(), 200, 200, imageView,
                    new ImageLoadCallback(this, d));
        }
        return true;
    }

    /**
     * Clears only the draft, not the view; ImageRemoveAction resets the view separately.
     */
    public void clearImageDraft() {
        imageDraft = null;
    }

    /**
     * With no draft the picker opens; otherwise the options dialog opens, and its delete entry
     * runs ImageRemoveAction.
     */
    public void onImageClick(View view) {
        if (imageDraft == null) {
            optionsDialogHelper.showImagePicker(true, 1, new ArrayList<ImageDraftImpl>(),
                    true);
        } else {
            showImageOptions(view, new ImageRemoveAction(this, view));
        }
    }

    /**
     * A null bitmap gives a transparent image and background; a real bitmap gets a colored
     * background behind it.
     */
    public void setBitmap(Bitmap b1) {
        if( b1 == null ) {
            imageView.setImageResource(android.R.color.transparent);
            imageView.setBackgroundResource(android.R.color.transparent);
        } else {
            imageView.setImageBitmap(b1);
            imageView.setBackgroundResource(R.color.iOS7_h__district);
        }
    }

    /**
     * ImageOptionsClickListener calls this only for the delete entry, passing index 1.
     */
    public interface ImageActionListener {
        void onAction(int action);
    }
}
