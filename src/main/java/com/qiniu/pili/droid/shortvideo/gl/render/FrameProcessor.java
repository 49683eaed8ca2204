package com.qiniu.pili.droid.shortvideo.gl.render;

/**
 * A step that works on each video frame on the render thread: it gets the frame's texture and
 * returns the texture to go on with (a 2D texture it drew), or 0 or less to keep the frame.
 */
public interface FrameProcessor {
    void onSurfaceCreated();

    void onSurfaceChanged(int width, int height);

    /**
     * Here matrix is texId's transform. A return of 0 or less keeps the frame as it came.
     */
    int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNanos, float[] matrix);

    void onSurfaceDestroyed();
}
