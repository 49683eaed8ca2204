package com.qiniu.pili.droid.shortvideo;

/**
 * What a save (a transcode into a new file) tells its caller.
 */
public interface SaveVideoListener {
    void onSaveSuccess(String filepath);

    void onSaveFailed(int error);

    void onSaveCanceled();

    /**
     * From 0 to 1.
     */
    void onSaveProgress(float progress);
}
