/*
 * Stand-in for PLDroid ShortVideo's PLVideoSaveListener (a native recording SDK that no registry
 * serves).
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLVideoSaveListener {
    void onSaveVideoSuccess(String filepath);

    void onSaveVideoFailed(int errorCode);

    void onSaveVideoCanceled();

    void onProgressUpdate(float percentage);
}
