package com.dormevio.zhiyue.android.utils.bitmap;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.utils.DigestUtil;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The application's image loader (ZhiyueApplication.getImageLoader(), on Glide): shows a server
 * image, given by its id or URL, in a view, and loads images ahead of their use: for the screens
 * that share images it fetches an image once into a file of the app's images folder, named after
 * its URL, where the sharing code finds it again.
 */
public class ImageLoader {

    final Context context;

    public ImageLoader(Context context) {
        // The application context is kept so the loader holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Shows the image at the size (0 leaves a side free), with the placeholder while it loads and
     * when it fails.
     */
    public void displayImage(String imageId, int width, int height, ImageView view) {
        Glide.with(view.getContext()).load(ApiConfig.getImageUrl(imageId, width, height)).asBitmap()
                .placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).into(view);
    }


    /**
     * Told on the UI thread where the fetched image's file is, or that it could not be fetched.
     */
    public interface DownloadCallback {
        void onDownloaded(String path);

        void onFailed();
    }

    /**
     * The file that the image at the URL is kept in once fetched.
     */
    public File getFile(String url) {
        // Named by the MD5 of the URL, so the same URL always maps to the same file.
        return new File(ZhiyueApplication.getInstance().getSystemManagers().getImagesDir(), DigestUtil.getMD5(url));
    }

    /**
     * Fetches the image into its file, when it is not there yet.
     */
    public void loadImage(String url) {
        download(url, null);
    }

    public void download(String url, DownloadCallback callback) {
        new DownloadTask(url, callback).execute();
    }

    class DownloadTask extends AsyncTask<Void, Void, File> {
        final String url;
        final DownloadCallback callback;

        DownloadTask(String url, DownloadCallback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        protected File doInBackground(Void... params) {
            // A blank URL fails without touching the disk.
            if (StringUtils.isBlank(url)) {
                return null;
            }
            File file = getFile(url);
            // An existing file counts as fetched and is not fetched again.
            if (file.exists()) {
                return file;
            }
            // The image is written under ".part" and renamed only once complete, so the final name
            // never holds a partial image.
            File part = new File(file.getPath() + ".part");
            try {
                OutputStream out = new FileOutputStream(part);
                boolean fetched;
                try {
                    fetched = ZhiyueApplication.getInstance().getZhiyueModel().getStream(url, out, null);
                } finally {
                    // The stream is closed before the rename, whether the fetch worked or threw.
                    out.close();
                }
                // A failed fetch or a failed rename falls through to the delete below.
                if (fetched && part.renameTo(file)) {
                    return file;
                }
            } catch (Exception e) {
                LogUtils.logError("ImageLoader", e);
            }
            // Drops whatever part was written; the callback then hears onFailed.
            part.delete();
            return null;
        }

        @Override
        protected void onPostExecute(File file) {
            // loadImage passes no callback, so its only result is the file on disk.
            if (callback == null) {
                return;
            }
            if (file != null) {
                callback.onDownloaded(file.getAbsolutePath());
            } else {
                callback.onFailed();
            }
        }
    }
}
