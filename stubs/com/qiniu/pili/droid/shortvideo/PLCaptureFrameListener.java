/*
 * Stand-in for PLDroid ShortVideo's PLCaptureFrameListener (a native recording SDK that no registry
 * serves).
 */
package com.qiniu.pili.droid.shortvideo;

public interface PLCaptureFrameListener {
    void onFrameCaptured(PLVideoFrame frame);
}
