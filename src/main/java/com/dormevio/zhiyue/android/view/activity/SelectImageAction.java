/*
 * Action named selectimg that lets a web page pick an image and receive it as Base64 JPEG text.
 * execute2 shows the image source dialog. When the picker's activity result comes back, each
 * chosen image is shrunk until its JPEG is at most 32768 bytes. It is then re-encoded and passed
 * to the JavaScript function named in parameter 0.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Base64;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class SelectImageAction extends JsApiBase {
    static String actionName = "selectimg";
    static int actionType = 1;
    Activity activity;
    int cropHeight;
    int cropWidth;
    ImagePickHelper imagePicker;
    OptionsDialogHelper pickerDialog;
    WebView webView;
    ZhiyueModel zhiyueModel;

    public SelectImageAction(Activity activity, WebView webView, int cropWidth, int cropHeight) {
        super(actionName, actionType);
        this.activity = activity;
        this.webView = webView;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
    }

    public String getCallbackName() {
        return getParam(0);
    }

    @Override
    public void execute2() {
        // The picker and dialog are created once and kept, because onActivityResult needs the same
        // ImagePickHelper that started the pick.
        if (this.pickerDialog == null) {
            this.imagePicker = new ImagePickHelper(this.activity, ZhiyueApplication.getInstance().getSystemManagers(), this.cropWidth, this.cropHeight);
            this.pickerDialog = new OptionsDialogHelper(this.activity, this.imagePicker);
        }
        // Crop is on, the source is 1 and the draft list is empty; the cancel listener does
        // nothing on cancel.
        this.pickerDialog.showImagePicker(true, 1, new ArrayList(), new SelectImageCancelListener(this));
    }

    // Scales the image down until its JPEG encoding fits in 32 KB
    private Bitmap compressToLimit(String path) {
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeFile(path);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
        // Area grows with the square of the side. For a 131072-byte first encoding, f is
        // sqrt(0.25) = 0.5, halving each side to aim at a quarter of the bytes. Below 32768 bytes,
        // f exceeds 1 and the bitmap grows.
        float f = (float) Math.sqrt(32768.0 / ((float) bos.toByteArray().length));
        Matrix matrix = new Matrix();
        matrix.setScale(f, f);
        Bitmap bitmap2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bos.reset();
        bitmap2.compress(Bitmap.CompressFormat.JPEG, 85, bos);
        while (bos.toByteArray().length > 32768.0) {
            // setScale replaces the matrix, so each pass shrinks the current bitmap by a further
            // 10 per cent per side.
            matrix.setScale(0.9f, 0.9f);
            bitmap2 = Bitmap.createBitmap(bitmap2, 0, 0, bitmap2.getWidth(), bitmap2.getHeight(), matrix, true);
            bos.reset();
            bitmap2.compress(Bitmap.CompressFormat.JPEG, 85, bos);
        }
        // The result is decoded from the final compressed bytes, which lets both working bitmaps
        // be recycled first.
        ByteArrayInputStream bis = new ByteArrayInputStream(bos.toByteArray());
        bitmap2.recycle();
        bitmap.recycle();
        return NBSBitmapFactoryInstrumentation.decodeStream(bis);
    }

    private String encode(String path) {
        Bitmap bitmap = compressToLimit(path);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] bytes = bos.toByteArray();
        bitmap.recycle();
        // Flag 2 is Base64.NO_WRAP, so the text has no line breaks and fits inside the
        // single-quoted JavaScript argument.
        return new String(Base64.encode(bytes, 2));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.imagePicker != null) {
            List<ImageDraftImpl> images = this.imagePicker.handleActivityResult(requestCode, resultCode, data);
            if (images != null) {
                for (ImageDraftImpl selectedImage : images) {
                    if (selectedImage != null) {
                        this.webView.loadUrl("javascript:" + getCallbackName() + "('" + encode(selectedImage.getPath()).trim() + "')");
                    } else {
                        ToastUtils.showMessage(this.activity, "选择图片失败");
                    }
                }
            }
        }
    }
}
