package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.DigestUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Fetches a voice comment's recording into the audio folder (once; a fetched one is used again)
 * and hands the file to the callback.
 */
public class VoiceDownloadTask extends AsyncQueryTask<File> {

    final ZhiyueModel zhiyueModel;
    final String url;

    public VoiceDownloadTask(ZhiyueModel zhiyueModel, String url) {
        this.zhiyueModel = zhiyueModel;
        this.url = url;
    }

    @Override
    protected void query(QueryResult result) throws Exception {
        File file = new File(zhiyueModel.getSystemManagers().getAudiosDir(), DigestUtil.getMD5(url) + ".m4a");
        if (!file.exists()) {
            File part = new File(file.getPath() + ".part");
            OutputStream out = new FileOutputStream(part);
            boolean fetched;
            try {
                fetched = zhiyueModel.getStream(url, out, null);
            } finally {
                out.close();
            }
            if (!fetched || !part.renameTo(file)) {
                part.delete();
                throw new IOException("voice not fetched: " + url);
            }
        }
        result.result = file;
    }
}
