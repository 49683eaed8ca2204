package com.dormevio.zhiyue.android.api.storage;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.FileUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.statistics.ErrorReporter;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;

public class ImageGallerySaver {

    File rootDir;

    String albumDir;

    /**
     * Creates the album folder up front; any failure is ignored, and saveImageToGallery tries
     * again.
     */
    public ImageGallerySaver(File param, String param2) {
        try {
            this.rootDir = param;
            this.albumDir = param2;
            File param3 = new File(param, param2);
            if (!param3.exists()) {
                param3.mkdirs();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Copies the downloaded file into the album and registers it with MediaStore so galleries show
     * it. A null source path does nothing.
     */
    public void saveImageToGallery(Context context, String param1, String param2) {
        if (param1 != null) {
            try {
                File param3 = new File(param1);
                if (!param3.exists()) {
                    ToastUtils.showMessage(context, "图片暂未下载成功");
                    return;
                }

                File param4;
                // The directory is created again in case it was removed since construction; the
                // second exists check catches mkdirs failure.
                if (!(param4 = new File(this.rootDir, this.albumDir)).exists()) {
                    param4.mkdirs();
                }

                if (!param4.exists()) {
                    ToastUtils.showMessage(context, "无法成功访问存储设备");
                    return;
                }

                param4 = new File(param4, param2);
                FileUtils.copyFile(param3, param4);
                ContentResolver param5;
                if ((param5 = context.getContentResolver()) == null) {
                    ToastUtils.showMessage(context, "保存失败");
                    return;
                }

                // MediaStore wants date_modified in seconds, hence the division by 1000.
                ContentValues param6 = new ContentValues(6);
                param6.put("title", param2);
                param6.put("_display_name", param2);
                param6.put("mime_type", "image/jpeg");
                // From Android 10 the media store keeps its own file, by its folder; the image is then
                // written into it below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    param6.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + this.albumDir);
                } else {
                    param6.put("_data", param4.getPath());
                }
                param6.put("date_modified", System.currentTimeMillis() / 1000L);
                param6.put("_size", param4.length());
                Uri stored = param5.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, param6);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && stored != null) {
                    OutputStream out = param5.openOutputStream(stored);
                    FileInputStream in = new FileInputStream(param4);
                    FileUtils.copy(in, out);
                    in.close();
                    out.close();
                }
                ToastUtils.showMessageIfNotNull(context, String.format(context.getString(R.string.save_image_success_notice),  param4.getPath()));

            } catch (Exception e) {
                ToastUtils.showMessage(context, "保存失败");
                ErrorReporter.report("copy " + param1);
            }
        }
    }
}
