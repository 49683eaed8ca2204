/*
 * Sets up one EGL display, one RGBA 8888 ES 2 config and one context in the constructor, and
 * throws IllegalStateException if any of those steps fails. Surfaces are then made on that config
 * and bound with makeCurrent, which binds the context on the calling thread, so all drawing must
 * run on that thread. release unbinds and destroys the context; surfaces are destroyed one by one
 * with releaseSurface, and the display is not terminated here.
 */
package com.qiniu.pili.droid.shortvideo.gl.render;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/**
 * An EGL display and an OpenGL ES 2 context (shared with another context when one is given),
 * with the surfaces drawn through it: window surfaces on encoder input surfaces, or a small
 * off-screen one.
 */
public class EglCore {

    /**
     * Android extension attribute asking for a config whose surfaces can feed a video encoder;
     * EGL14 has no constant for it.
     */
    private static final int EGL_RECORDABLE_ANDROID = 0x3142;

    final EGLDisplay display;
    final EGLConfig config;
    final EGLContext context;

    public EglCore(EGLContext sharedContext) {
        display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // The major version is written to the first slot and the minor version to the second.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)) {
            throw new IllegalStateException("eglInitialize failed");
        }
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL_RECORDABLE_ANDROID, 1, EGL14.EGL_NONE};
        EGLConfig[] configs = new EGLConfig[1];
        int[] count = new int[1];
        // Only one config is asked for; a count of 0 means none matched the attributes.
        if (!EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, count, 0) || count[0] == 0) {
            throw new IllegalStateException("no EGL config");
        }
        config = configs[0];
        // A shared context lets textures made in the other context, such as the camera's, be
        // sampled here.
        context = EGL14.eglCreateContext(display, config,
                sharedContext == null ? EGL14.EGL_NO_CONTEXT : sharedContext,
                new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
        if (context == null || context == EGL14.EGL_NO_CONTEXT) {
            throw new IllegalStateException("eglCreateContext failed");
        }
    }

    public EGLContext getContext() {
        return context;
    }

    public EGLSurface createWindowSurface(Object surface) {
        return EGL14.eglCreateWindowSurface(display, config, surface, new int[]{EGL14.EGL_NONE}, 0);
    }

    public EGLSurface createOffscreenSurface(int width, int height) {
        // A pbuffer gives the context a current surface when there is no window; GlSurfaceRenderer
        // uses one of 1 by 1.
        return EGL14.eglCreatePbufferSurface(display, config,
                new int[]{EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE}, 0);
    }

    public void makeCurrent(EGLSurface surface) {
        // The same surface is bound for both drawing and reading.
        EGL14.eglMakeCurrent(display, surface, surface, context);
    }

    public void swapBuffers(EGLSurface surface, long timestampNanos) {
        // The time is set before the swap so the encoder gets this frame with that timestamp, in
        // nanoseconds.
        EGLExt.eglPresentationTimeANDROID(display, surface, timestampNanos);
        EGL14.eglSwapBuffers(display, surface);
    }

    public void releaseSurface(EGLSurface surface) {
        EGL14.eglDestroySurface(display, surface);
    }

    public void release() {
        // Unbinds the context from this thread before destroying it.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroyContext(display, context);
    }
}
