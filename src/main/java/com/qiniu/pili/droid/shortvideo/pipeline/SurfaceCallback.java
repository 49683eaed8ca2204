package com.qiniu.pili.droid.shortvideo.pipeline;

import android.view.Surface;

import com.qiniu.pili.droid.shortvideo.codec.EglSurfaceEncoder;
import com.qiniu.pili.droid.shortvideo.codec.SurfaceEncoder;
import com.qiniu.pili.droid.shortvideo.gl.render.GlSurfaceRenderer;
import com.qiniu.pili.droid.shortvideo.util.Logger;

/**
 * The two callbacks signal each other through frameLock/frameReady and renderLock/frameRendered.
 */
class SurfaceCallback implements GlSurfaceRenderer.RendererCallback {
    final ShortVideoTranscoderCore core;

    SurfaceCallback(ShortVideoTranscoderCore core) {
        this.core = core;
    }

    @Override
    public void onSurfaceCreated(Object egl, Surface surface) {
        if (core.supportsSurfaceEncoder()) {
            core.videoEncoder = new SurfaceEncoder(core.videoConfig, core.encoderConfig);
        } else {
            core.videoEncoder = new EglSurfaceEncoder(core.videoConfig, core.encoderConfig);
        }
        core.videoEncoder.setSurface(surface);
        core.videoEncoder.setEffectFilter(core.effectFilter);
        core.videoEncoder.setWatermark(core.watermark);
        if (core.hasVideo) {
            // The texture sink is attached only when the source has video.
            core.videoEncoder.setTextureSink(core.textureSink);
        }
        core.videoEncoder.start(core.width, core.height, core.hasVideo);
        if (core.frameProcessor != null) {
            core.frameProcessor.onSurfaceCreated();
        }
    }

    @Override
    public void onSizeChanged(int width, int height) {
        Logger.logger.info("ShortVideoTranscoderCore", "surface changed width: " + width + " height: " + height);
        if (core.frameProcessor != null) {
            core.frameProcessor.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void onSurfaceDestroyed() {
        if (core.frameProcessor != null) {
            core.frameProcessor.onSurfaceDestroyed();
        }
    }

    // Blocks until the next frame is available, then releases any pending texture
    private void waitForRender() {
        synchronized (core.frameLock) {
            // frameReady is cleared after each wake, so every draw needs its own signal.
            while (!core.frameReady) {
                try {
                    core.frameLock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            core.frameReady = false;
            // A pendingTextureId of zero means there is no texture to free.
            if (core.pendingTextureId > 0) {
                core.glRenderer.releaseTexture(core.pendingTextureId);
                core.pendingTextureId = 0;
            }
        }
    }

    private void markFrameReady() {
        synchronized (core.renderLock) {
            core.frameRendered = true;
            core.renderLock.notify();
        }
    }

    @Override
    public int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNanos, float[] matrix) {
        if (core.hasVideo) {
            waitForRender();
        }
        markFrameReady();
        core.renderedFrameCount++;
        Logger.logger.debug("ShortVideoTranscoderCore", "rendered video frame count: " + core.renderedFrameCount + " timestampNs " + timestampNanos);
        // Frames drawn while paused are still counted but get no timestamp.
        if (!core.isPaused()) {
            core.timestampTracker.addTimestamp(timestampNanos);
        }
        if (core.frameProcessor != null) {
            int rt = core.frameProcessor.onDrawFrame(texId, texWidth, texHeight, timestampNanos, matrix);
            // A result of zero or less from frameProcessor keeps the original texture.
            if (rt > 0) {
                return rt;
            }
        }
        return texId;
    }

    @Override
    public void release() {
        // Sets frameRendered and notifies, so a thread waiting on renderLock is woken when the
        // renderer is released.
        markFrameReady();
    }
}
