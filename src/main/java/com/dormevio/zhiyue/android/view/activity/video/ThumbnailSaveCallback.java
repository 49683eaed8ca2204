/*
 * Takes the frame grabbed in RecordStateListener.onRecordPrepare and writes it to the activity's
 * photoPath as a quality-100 JPEG, replacing any earlier file. It then hands display to
 * ShowThumbnailTask on the UI thread.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class ThumbnailSaveCallback implements com.qiniu.pili.droid.shortvideo.PLCaptureFrameListener {
    final RecordStateListener owner;

    ThumbnailSaveCallback(RecordStateListener recordStateListener) {
        this.owner = recordStateListener;
    }

    @Override
    public void onFrameCaptured(com.qiniu.pili.droid.shortvideo.PLVideoFrame thumbnail) {
        // A null frame leaves the screen unchanged, and the capture layout, disabled by
        // onRecordPrepare, stays disabled.
        if (thumbnail != null) {
            try {
                File file = new File(this.owner.activity.photoPath);
                if (file.exists()) {
                    file.delete();
                }

                FileOutputStream outputStream = new FileOutputStream(new File(this.owner.activity.photoPath));
                thumbnail.toBitmap().compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                // The task is posted only after the stream is closed, so the view loads a complete
                // file. On an I/O error, nothing is posted.
                this.owner.activity.runOnUiThread(new ShowThumbnailTask(this));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
    }
}
