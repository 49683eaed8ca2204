/*
 * Runs all EGL and GL work on one HandlerThread. start posts the setup: a context shared with the
 * camera's, a window surface on the encoder's Surface, and a drawer for external textures.
 * drawFrame builds the full texture matrix on the caller's thread, then posts the draw and the
 * swap. release posts the teardown and quits the looper. Tasks run in the order they are posted,
 * so draws after start find the drawer ready, and draws queued before release still run before the
 * teardown.
 */
package com.qiniu.pili.droid.shortvideo.gl.render;

import android.opengl.EGLContext;
import android.opengl.EGLSurface;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.Surface;

/**
 * Draws the camera's frames (textures of the camera's context, shared with this drawer's) onto
 * the video encoder's input surface, on a thread of its own, turned by the display rotation and,
 * for the front camera, mirrored.
 */
public class SurfaceDrawer {

    /**
     * Frames as the camera gives them, or turned left to right (the front camera).
     */
    public static final int RENDER_NORMAL = 0;
    /**
     * The only value besides RENDER_NORMAL that drawFrame checks; it flips the frame left to
     * right.
     */
    public static final int RENDER_MIRROR = 1;

    final EGLContext sharedContext;
    final Surface surface;
    final int width;
    final int height;
    /**
     * Degrees about the texture's centre, applied in drawFrame.
     */
    final int rotation;
    /**
     * Read on the caller's thread inside drawFrame, so a change applies from the next frame.
     */
    int renderOption = RENDER_NORMAL;
    HandlerThread thread;
    Handler handler;
    EglCore egl;
    EGLSurface windowSurface;
    TextureDrawer drawer;

    public SurfaceDrawer(EGLContext sharedContext, Surface surface, int width, int height, int rotation) {
        this.sharedContext = sharedContext;
        this.surface = surface;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }

    public void setRenderOption(int renderOption) {
        this.renderOption = renderOption;
    }

    public void start() {
        thread = new HandlerThread("SurfaceDrawer");
        thread.start();
        handler = new Handler(thread.getLooper());
        // The context must be created and made current on the thread that draws, since a context
        // is bound per thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                egl = new EglCore(sharedContext);
                windowSurface = egl.createWindowSurface(surface);
                egl.makeCurrent(windowSurface);
                drawer = new TextureDrawer(true);
            }
        });
    }

    /**
     * Draws one camera frame with its SurfaceTexture matrix at its time.
     */
    public void drawFrame(final int textureId, final float[] matrix, final long timestampNanos) {
        // Frames that come before start or after release are dropped.
        if (handler == null) {
            return;
        }
        // Example for rotation 90 with no mirror: the texture coordinate (0,0) shifts to
        // (-0.5,-0.5), turns to (0.5,-0.5), and shifts back to (1,0).
        final float[] turned = new float[16];
        Matrix.setIdentityM(turned, 0);
        Matrix.translateM(turned, 0, 0.5f, 0.5f, 0);
        Matrix.rotateM(turned, 0, rotation, 0, 0, 1);
        if (renderOption == RENDER_MIRROR) {
            Matrix.scaleM(turned, 0, -1, 1, 1);
        }
        Matrix.translateM(turned, 0, -0.5f, -0.5f, 0);
        final float[] combined = new float[16];
        // The product is matrix times turned, so the turn acts on the coordinates first and the
        // SurfaceTexture matrix acts after it; a null matrix counts as identity.
        Matrix.multiplyMM(combined, 0, matrix == null ? TextureDrawer.IDENTITY : matrix, 0, turned, 0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The drawer is null after the teardown has run.
                if (drawer == null) {
                    return;
                }
                drawer.draw(textureId, combined, width, height);
                // The swap carries the camera frame's time to the encoder.
                egl.swapBuffers(windowSurface, timestampNanos);
            }
        });
    }

    public void release() {
        if (handler == null) {
            return;
        }
        // The teardown is posted so it runs on the GL thread after the draws already queued.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (drawer != null) {
                    drawer.release();
                    egl.releaseSurface(windowSurface);
                    egl.release();
                    drawer = null;
                }
            }
        });
        // quitSafely lets the tasks already queued, the teardown among them, run before the looper
        // ends; clearing the handler makes later drawFrame and release calls return at once.
        thread.quitSafely();
        handler = null;
    }
}
