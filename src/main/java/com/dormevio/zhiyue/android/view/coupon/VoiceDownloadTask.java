/*
 * Fetches one voice clip to a local file on a background thread and reports either the path or the
 * error on the main thread. The file name comes from the voice string alone, so later tasks for
 * the same voice find the earlier file and skip the network. The callback has to be set before the
 * task finishes, or the result is dropped.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.DigestUtil;
import com.dormevio.zhiyue.android.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a voice clip (its URL, or its id on the app's server) into the audio folder, once:
 * a clip already there is not fetched again. The callback gets the file's path on the main
 * thread, or the error.
 */
public class VoiceDownloadTask extends AsyncTask<Void, Void, Object> {

    public interface Callback {
        void onDownloaded(Exception e, String path);
    }

    final ZhiyueModel zhiyueModel;
    final String voice;
    Callback callback;

    public VoiceDownloadTask(ZhiyueModel zhiyueModel, String voice) {
        this.zhiyueModel = zhiyueModel;
        this.voice = voice;
    }

    public VoiceDownloadTask setCallback(Callback callback) {
        this.callback = callback;
        return this;
    }

    @Override
    protected Object doInBackground(Void... params) {
        // The MD5 of the voice string names the file, so any two tasks for the same string share
        // one path.
        File file = new File(ZhiyueApplication.getInstance().getSystemManagers().getAudiosDir(), DigestUtil.getMD5(voice));
        // An empty file counts as missing and is downloaded again.
        if (file.exists() && file.length() > 0) {
            return file.getPath();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ApiConfig.getImageUrl(voice)).openConnection();
            try {
                // Any status other than 200 fails and goes to the catch below, like any other I/O
                // error.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " " + voice);
                }
                // Creates the audio folder if it is missing, since FileOutputStream cannot create
                // it.
                file.getParentFile().mkdirs();
                InputStream in = connection.getInputStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    FileUtils.copy(in, out);
                } finally {
                    out.close();
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
            return file.getPath();
        } catch (IOException e) {
            // Removes a partial file so the cache check above does not reuse it later.
            file.delete();
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        if (callback != null) {
            if (result instanceof Exception) {
                callback.onDownloaded((Exception) result, null);
            } else {
                callback.onDownloaded(null, (String) result);
            }
        }
    }
}
