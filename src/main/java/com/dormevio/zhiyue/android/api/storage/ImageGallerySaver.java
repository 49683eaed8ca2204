/*
 * Copies an image file into an album folder under a given root and registers it with the Android
 * media store so it shows in the gallery. The constructor creates the album folder, and each save
 * makes it again if it is gone. On Android 10 and later the bytes are written into the new media
 * store entry; on older versions the entry points at the copied file. Results are shown as toasts,
 * while a null source path does nothing.
 */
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
     * Errors are swallowed, so construction succeeds even when the folder cannot be made.
     */
    public ImageGallerySaver(File rootDir, String albumDir) {
        try {
            this.rootDir = rootDir;
            this.albumDir = albumDir;
            File album = new File(rootDir, albumDir);
            if (!album.exists()) {
                album.mkdirs();
            }
        } catch (Exception e) {

        }
    }

    public void saveImageToGallery(Context context, String sourcePath, String fileName) {
        if (sourcePath != null) {
            try {
                File source = new File(sourcePath);
                if (!source.exists()) {
                    ToastUtils.showMessage(context, "图片暂未下载成功");
                    return;
                }

                File target;
                // Made again here because the constructor's attempt may have failed or the folder
                // may have been removed since.
                if (!(target = new File(this.rootDir, this.albumDir)).exists()) {
                    target.mkdirs();
                }

                if (!target.exists()) {
                    ToastUtils.showMessage(context, "无法成功访问存储设备");
                    return;
                }

                target = new File(target, fileName);
                FileUtils.copyFile(source, target);
                ContentResolver resolver;
                if ((resolver = context.getContentResolver()) == null) {
                    ToastUtils.showMessage(context, "保存失败");
                    return;
                }

                // Capacity 6 matches the six values put below, as only one of the two path columns
                // is set.
                ContentValues values = new ContentValues(6);
                values.put("title", fileName);
                values.put("_display_name", fileName);
                values.put("mime_type", "image/jpeg");
                // From Android 10 the media store keeps its own file, by its folder; the image is then
                // written into it below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + File.separator + this.albumDir);
                } else {
                    values.put("_data", target.getPath());
                }
                // Media store dates are in seconds, so milliseconds are divided by 1000.
                values.put("date_modified", System.currentTimeMillis() / 1000L);
                values.put("_size", target.length());
                Uri stored = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && stored != null) {
                    OutputStream out = resolver.openOutputStream(stored);
                    FileInputStream in = new FileInputStream(target);
                    FileUtils.copy(in, out);
                    in.close();
                    out.close();
                }
                ToastUtils.showMessageIfNotNull(context, String.format(context.getString(R.string.save_image_success_notice),  target.getPath()));

            } catch (Exception e) {
                ToastUtils.showMessage(context, "保存失败");
                ErrorReporter.report("copy " + sourcePath);
            }
        }
    }
}
