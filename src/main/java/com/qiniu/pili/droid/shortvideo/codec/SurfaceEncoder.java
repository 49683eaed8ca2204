package com.qiniu.pili.droid.shortvideo.codec;

import android.graphics.Bitmap;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Build;
import android.view.Surface;

import com.qiniu.pili.droid.shortvideo.encode.EncoderDrain;
import com.qiniu.pili.droid.shortvideo.gl.render.EglCore;
import com.qiniu.pili.droid.shortvideo.gl.render.FrameProcessor;
import com.qiniu.pili.droid.shortvideo.gl.render.GlSurfaceRenderer;
import com.qiniu.pili.droid.shortvideo.gl.render.TextureDrawer;
import com.qiniu.pili.droid.shortvideo.util.Logger;

/**
 * A video encoder fed through a surface. For the transcoder it draws the render thread's frames
 * itself (with the effect filter and the watermark) onto its input surface, which is the
 * persistent surface it is given when there is one; for the recorder it hands its input surface
 * to its listener, whose drawer draws the camera's frames.
 */
public class SurfaceEncoder implements GlSurfaceRenderer.DrawTarget, EncoderDrain.InputState {

    static final String TAG = "SurfaceEncoder";

    final MediaFormat videoConfig;
    final EncoderConfig encoderConfig;
    Surface surface;
    FrameProcessor effectFilter;
    Bitmap watermark;
    GlSurfaceRenderer textureSink;
    MediaCodec codec;
    Surface inputSurface;
    EglCore egl;
    EGLSurface windowSurface;
    TextureDrawer externalDrawer;
    TextureDrawer plainDrawer;
    int watermarkTexture;
    int width;
    int height;
    volatile boolean inputEnded;
    volatile boolean stopped;

    public SurfaceEncoder(MediaFormat videoConfig, EncoderConfig encoderConfig) {
        this.videoConfig = videoConfig;
        this.encoderConfig = encoderConfig;
    }

    /**
     * A persistent input surface to encode from (Android 6 and up).
     */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public void setEffectFilter(FrameProcessor effectFilter) {
        this.effectFilter = effectFilter;
    }

    /**
     * Drawn in the lower right corner of every frame.
     */
    public void setWatermark(Bitmap watermark) {
        this.watermark = watermark;
    }

    /**
     * The render thread whose frames this encoder draws.
     */
    public void setTextureSink(GlSurfaceRenderer textureSink) {
        this.textureSink = textureSink;
    }

    /**
     * The transcoder's start, on its render thread: the output is width x height, drawn from the
     * render thread's frames when there is source video.
     */
    public void start(int width, int height, boolean hasVideo) {
        // A failed open has already set stopped and told the listener; nothing else is set up
        // then.
        if (!open(width, height, surface)) {
            return;
        }
        // Shares the calling thread's current context, so the render thread's textures can be
        // drawn here; start must run with that context current.
        egl = new EglCore(EGL14.eglGetCurrentContext());
        windowSurface = egl.createWindowSurface(inputSurface);
        egl.makeCurrent(windowSurface);
        externalDrawer = new TextureDrawer(true);
        plainDrawer = new TextureDrawer(false);
        if (watermark != null) {
            // texImage2D fills whichever texture is bound to GL_TEXTURE_2D.
            watermarkTexture = plainDrawer.createTexture();
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, watermark, 0);
        }
        // Without source video no target is registered and no frames are drawn.
        if (hasVideo && textureSink != null) {
            textureSink.setDrawTarget(this);
        }
    }

    /**
     * The recorder's start: the size of the video settings; the listener gets the input surface.
     */
    public void start() {
        // The listener's drawer draws on the surface, so no GL is set up here.
        if (open(videoConfig.getInteger(MediaFormat.KEY_WIDTH), videoConfig.getInteger(MediaFormat.KEY_HEIGHT), null)) {
            encoderConfig.listener.onInputSurfaceReady(inputSurface);
        }
    }

    boolean open(int width, int height, Surface persistentSurface) {
        this.width = width;
        this.height = height;
        // Only the mime type, the size and these four keys pass from the settings; absent keys
        // stay unset.
        MediaFormat format = MediaFormat.createVideoFormat(videoConfig.getString(MediaFormat.KEY_MIME), width, height);
        for (String key : new String[]{MediaFormat.KEY_COLOR_FORMAT, MediaFormat.KEY_BIT_RATE, MediaFormat.KEY_FRAME_RATE,
                MediaFormat.KEY_I_FRAME_INTERVAL}) {
            if (videoConfig.containsKey(key)) {
                format.setInteger(key, videoConfig.getInteger(key));
            }
        }
        try {
            codec = MediaCodec.createEncoderByType(format.getString(MediaFormat.KEY_MIME));
            codec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // setInputSurface exists from API 23 and, like createInputSurface, must come between
            // configure and start.
            if (persistentSurface != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                codec.setInputSurface(persistentSurface);
                inputSurface = persistentSurface;
            } else {
                inputSurface = codec.createInputSurface();
            }
            codec.start();
        } catch (Exception e) {
            Logger.ENCODER.error(TAG, "cannot start video encoder: " + e);
            // codec is null when createEncoderByType itself threw.
            if (codec != null) {
                codec.release();
                codec = null;
            }
            stopped = true;
            encoderConfig.listener.onEncoderStarted(false);
            return false;
        }
        // Told before the drain thread starts, so the start is heard before any stop.
        encoderConfig.listener.onEncoderStarted(true);
        Thread drainThread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean complete = EncoderDrain.drain(codec, SurfaceEncoder.this, encoderConfig.listener);
                // Released only here, after draining, so the codec stays usable until output ends.
                codec.release();
                // Set after release, so isStopped means the codec is gone.
                stopped = true;
                encoderConfig.listener.onEncoderStopped(complete);
            }
        }, "SurfaceEncoder");
        // A daemon, so a drain still running does not keep the process alive.
        drainThread.setDaemon(true);
        drainThread.start();
        return true;
    }

    @Override
    public synchronized void drawFrame(int textureId, boolean external, float[] matrix, long timestampNanos) {
        // Frames after stop, or before start has set up GL, are dropped.
        if (inputEnded || egl == null) {
            return;
        }
        // The render thread may have another surface current between frames.
        egl.makeCurrent(windowSurface);
        if (effectFilter != null) {
            int filtered = effectFilter.onDrawFrame(textureId, width, height, timestampNanos, matrix);
            // A result of 0 or less keeps the source texture.
            if (filtered > 0) {
                textureId = filtered;
                // The filter's output is a plain 2D texture, drawn with the identity matrix
                // instead of the source's.
                external = false;
                matrix = TextureDrawer.IDENTITY;
            }
        }
        (external ? externalDrawer : plainDrawer).draw(textureId, matrix, width, height);
        // 0 is never a texture name, so it means no watermark was uploaded.
        if (watermarkTexture != 0) {
            GLES20.glEnable(GLES20.GL_BLEND);
            GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            int markWidth = watermark.getWidth();
            int markHeight = watermark.getHeight();
            // GL's origin is the lower left. A 720-wide frame with a 100x40 mark gives the
            // viewport (620, 0, 100, 40).
            GLES20.glViewport(width - markWidth, 0, markWidth, markHeight);
            plainDrawer.drawOver(watermarkTexture);
            GLES20.glDisable(GLES20.GL_BLEND);
        }
        egl.swapBuffers(windowSurface, timestampNanos);
    }

    /**
     * No more frames: the encoder flushes what it holds and then stops.
     */
    public synchronized void stop() {
        // A second stop, or a stop after a failed open, does nothing.
        if (codec == null || inputEnded) {
            return;
        }
        if (textureSink != null) {
            // Unhooked first; a drawFrame already waiting on the lock sees inputEnded and returns.
            textureSink.setDrawTarget(null);
        }
        inputEnded = true;
        try {
            codec.signalEndOfInputStream();
        } catch (IllegalStateException e) {
            Logger.ENCODER.warn(TAG, "end of stream: " + e);
        }
        // GL goes here while the drain thread may still be taking output; the codec is released by
        // that thread.
        if (egl != null) {
            egl.releaseSurface(windowSurface);
            egl.release();
            egl = null;
        }
    }

    /**
     * It will give no more output (it could not start, or it drained).
     */
    public boolean isStopped() {
        return stopped;
    }

    @Override
    public boolean isInputEnded() {
        return inputEnded;
    }
}
