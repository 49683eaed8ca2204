package com.qiniu.pili.droid.shortvideo.gl.render;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.view.Surface;

/**
 * The render thread of the transcoder. It owns an OpenGL context and the texture that the video
 * decoder renders into (getInputSurface). Each decoded frame goes through the callback, which may
 * turn it into another texture, and then to the draw target (the video encoder).
 * <p>
 * The callback's onSurfaceCreated gets the context and, from Android 6, a persistent encoder
 * input surface that outlives any one encoder; below that, null.
 */
public class GlSurfaceRenderer implements SurfaceTexture.OnFrameAvailableListener {

    public interface RendererCallback {
        void onSurfaceCreated(Object egl, Surface surface);

        void onSizeChanged(int width, int height);

        /**
         * Returns the texture to draw: texId (external), or another (2D) texture.
         */
        int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNanos, float[] matrix);

        void onSurfaceDestroyed();

        void release();
    }

    /**
     * Where the frames go once the callback has had them.
     */
    public interface DrawTarget {
        void drawFrame(int textureId, boolean external, float[] matrix, long timestampNanos);
    }

    final RendererCallback callback;
    final int width;
    final int height;
    final Object lock = new Object();
    final float[] matrix = new float[16];
    EglCore egl;
    EGLSurface offscreen;
    int inputTexture;
    SurfaceTexture surfaceTexture;
    Surface inputSurface;
    Surface outputSurface;
    /**
     * Volatile: it is set from other threads and read once per frame on the render thread.
     */
    volatile DrawTarget drawTarget;
    long timeOffsetNanos;
    double speed = 1;
    boolean ready;
    boolean frameAvailable;
    boolean stopRequested;
    Thread thread;

    public GlSurfaceRenderer(RendererCallback callback, int width, int height) {
        this.callback = callback;
        this.width = width;
        this.height = height;
    }

    /**
     * Starts the render thread and returns once its context and input surface stand.
     */
    public void start() {
        thread = new Thread(new Runnable() {
            @Override
            public void run() {
                render();
            }
        }, "GlSurfaceRenderer");
        thread.setDaemon(true);
        thread.start();
        synchronized (lock) {
            // An interrupt returns without waiting, so getInputSurface may still be null.
            while (!ready) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                }
            }
        }
    }

    /**
     * The surface for the video decoder's output.
     */
    public Surface getInputSurface() {
        return inputSurface;
    }

    /**
     * The frames' times start from offset and run at speed (2 twice as fast).
     */
    public void setTimeTransform(long offsetNanos, double speed) {
        timeOffsetNanos = offsetNanos;
        this.speed = speed;
    }

    public void setDrawTarget(DrawTarget target) {
        drawTarget = target;
    }

    /**
     * Deletes a texture that the callback made; on the render thread.
     */
    public void releaseTexture(int textureId) {
        GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
    }

    public void stop() {
        synchronized (lock) {
            stopRequested = true;
            lock.notifyAll();
        }
        if (thread != null && thread != Thread.currentThread()) {
            try {
                thread.join(3000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture texture) {
        synchronized (lock) {
            frameAvailable = true;
            lock.notifyAll();
        }
    }

    void render() {
        egl = new EglCore(null);
        offscreen = egl.createOffscreenSurface(1, 1);
        egl.makeCurrent(offscreen);
        inputTexture = new TextureDrawer(true).createTexture();
        surfaceTexture = new SurfaceTexture(inputTexture);
        surfaceTexture.setOnFrameAvailableListener(this);
        inputSurface = new Surface(surfaceTexture);
        // Persistent input surfaces exist only from API 23 (M).
        outputSurface = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? MediaCodec.createPersistentInputSurface() : null;
        callback.onSurfaceCreated(egl.getContext(), outputSurface);
        callback.onSizeChanged(width, height);
        synchronized (lock) {
            ready = true;
            lock.notifyAll();
        }
        while (true) {
            synchronized (lock) {
                // Several frames arriving before a wakeup count as one, since updateTexImage
                // latches only the newest.
                while (!frameAvailable && !stopRequested) {
                    try {
                        lock.wait();
                    } catch (InterruptedException e) {
                        // An interrupt ends the thread the same way stop does.
                        stopRequested = true;
                    }
                }
                if (stopRequested) {
                    break;
                }
                frameAvailable = false;
            }
            // The 1x1 pbuffer makes the context current with no window, and updateTexImage needs
            // the context current.
            egl.makeCurrent(offscreen);
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(matrix);
            // For example, a frame at 5 s with a 1 s offset and speed 2 gets (5 - 1) / 2 = 2 s. A
            // frame before the offset gets 0.
            long timestamp = (long) (Math.max(surfaceTexture.getTimestamp() - timeOffsetNanos, 0) / speed);
            int texture = callback.onDrawFrame(inputTexture, width, height, timestamp, matrix);
            DrawTarget target = drawTarget;
            if (target != null) {
                // Only the input texture is external and needs the SurfaceTexture matrix. A 2D
                // texture from the callback is drawn as it is.
                boolean external = texture == inputTexture;
                target.drawFrame(texture, external, external ? matrix : TextureDrawer.IDENTITY, timestamp);
            }
        }
        // The callback is torn down first, while the context is still current. The surfaces go
        // next and the context last.
        callback.onSurfaceDestroyed();
        callback.release();
        inputSurface.release();
        surfaceTexture.release();
        if (outputSurface != null) {
            outputSurface.release();
        }
        egl.releaseSurface(offscreen);
        egl.release();
    }
}
