/*
 * Drives the recorder's video side from encoder callbacks. When the encoder offers an input
 * surface, a SurfaceDrawer is built over it to render into. When the output format arrives, a
 * video track is added to the muxer and a muxer start is attempted. Encoded frames are written
 * only while the muxer runs, and stopping releases the drawer, clears the flags and tries to stop
 * the muxer. The videoEncoderStarted and videoFormatReady flags on RecorderCore are the state
 * shared with the muxer logic.
 */
package com.qiniu.pili.droid.shortvideo.pipeline;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.view.Surface;

import com.qiniu.pili.droid.shortvideo.encode.AudioEncoder;
import com.qiniu.pili.droid.shortvideo.gl.render.SurfaceDrawer;
import com.qiniu.pili.droid.shortvideo.util.Logger;

import java.nio.ByteBuffer;

class RecorderVideoEncoderListener implements AudioEncoder.AudioEncoderListener {
    private final RecorderCore recorderCore;

    RecorderVideoEncoderListener(RecorderCore recorderCore) {
        this.recorderCore = recorderCore;
    }

    @Override
    public void onEncoderStarted(boolean succeed) {
        Logger.RECORDER.info("ShortVideoRecorderCore", "video encoder started: " + succeed);
        recorderCore.videoEncoderStarted = succeed;
        // Error 6 is raised only when a record-state listener is set. Without one, a failed start
        // only clears videoEncoderStarted, and recording keeps its value.
        if (!succeed && recorderCore.recordStateListener != null) {
            recorderCore.recording = false;
            recorderCore.recordStateListener.onError(6);
            recorderCore.errorReporter.report(6);
        }
    }

    @Override
    public void onEncoderStopped(boolean speedChanged) {
        Logger.RECORDER.info("ShortVideoRecorderCore", "video encoder stopped.");
        if (recorderCore.surfaceDrawer != null) {
            recorderCore.surfaceDrawer.release();
        }
        recorderCore.videoEncoderStarted = false;
        recorderCore.videoFormatReady = false;
        recorderCore.tryStopMuxer();
    }

    @Override
    public void onInputSurfaceReady(Surface surface) {
        synchronized (recorderCore.surfaceDrawerLock) {
            recorderCore.surfaceDrawer = new SurfaceDrawer(recorderCore.sharedContext,
                    surface,
                    recorderCore.encodeSetting.getVideoEncodingWidth(),
                    recorderCore.encodeSetting.getVideoEncodingHeight(),
                    recorderCore.cameraSetting.getDisplayRotation());
        }
        recorderCore.surfaceDrawer.setRenderOption(recorderCore.renderOption);
        recorderCore.surfaceDrawer.start();
    }

    @Override
    public void onOutputFormatChanged(MediaFormat format) {
        Logger.ENCODER.info("ShortVideoRecorderCore", "got video format:" + format.toString());
        recorderCore.muxer.addVideoTrack(format);
        // The format flag is set after the track is added, so tryStartMuxer sees the video track
        // already registered.
        recorderCore.videoFormatReady = true;
        recorderCore.tryStartMuxer();
    }

    @Override
    public void onEncodedFrame(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        // Frames produced before the muxer has started are dropped, not buffered.
        if (recorderCore.muxerStarted) {
            Logger.RECORDER.debug("ShortVideoRecorderCore", "video encoded frame size:" +
                    bufferInfo.size + " ts:" + bufferInfo.presentationTimeUs);
            recorderCore.muxer.writeVideoSample(byteBuffer, bufferInfo);
        }
    }
}
