package com.qiniu.pili.droid.shortvideo.process.audio;

import com.qiniu.pili.droid.shortvideo.transcoder.audio.AudioMixer;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Pairs the decoded source audio with the decoded music, which come from two decoders at their
 * own pace: each source frame waits for the music that goes with it (or for the music's end),
 * and the mix goes to the listener; without a mixer (no music) the source goes alone. The music waits while too much of it is ahead.
 */
public class MultiAudioMixer {

    /**
     * The source and the music could not be mixed (their formats do not fit).
     */
    public static final int ERROR_MIX = 1;
    /**
     * Bound on buffered music, 1 << 20 = 1,048,576 bytes; addMusic blocks above it until mixSource
     * takes some or the mix is canceled.
     */
    static final int MAX_MUSIC_AHEAD = 1 << 20;

    public interface MixerListener {
        void onMixError(int errorCode);

        void onMixedData(byte[] data, long timestampUs);

        void onMixFinished();
    }

    final MixerListener listener;
    final ByteArrayOutputStream music = new ByteArrayOutputStream();
    boolean musicEnded;
    boolean canceled;

    public MultiAudioMixer(MixerListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the music decoder's thread. It may block here, so the music decoder cannot run
     * far ahead of the source decoder.
     */
    public synchronized void addMusic(ByteBuffer buffer, int size) {
        // Strictly greater, so one more buffer is accepted at the bound. An interrupt returns
        // without taking the buffer.
        while (music.size() > MAX_MUSIC_AHEAD && !canceled) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
        byte[] bytes = new byte[size];
        buffer.get(bytes, 0, size);
        music.write(bytes, 0, size);
        // Wakes a mixSource that waits for more music.
        notifyAll();
    }

    /**
     * Whether music may still come: it has not ended and the mix was not stopped.
     */
    public synchronized boolean isMusicPending() {
        return !musicEnded && !canceled;
    }

    public synchronized void endMusic() {
        // Lets a waiting mixSource proceed with whatever music is left, even less than it needs.
        musicEnded = true;
        notifyAll();
    }

    /**
     * Mixes one source frame with its music through the mixer.
     */
    public void mixSource(AudioMixer mixer, ByteBuffer buffer, int size, long timestampUs) {
        // The source bytes are copied out before locking, so the caller's buffer is read even if
        // the wait below is interrupted.
        byte[] source = new byte[size];
        buffer.get(source, 0, size);
        byte[] musicPart;
        synchronized (this) {
            // With no mixer nothing is needed: it never waits and no music is taken.
            int needed = mixer == null ? 0 : mixer.musicBytesFor(size);
            while (music.size() < needed && !musicEnded && !canceled) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
            // After the wait there may still be fewer than needed bytes; only what is there is
            // taken, and mix treats the rest as silence.
            byte[] all = music.toByteArray();
            int taken = Math.min(needed, all.length);
            musicPart = new byte[taken];
            System.arraycopy(all, 0, musicPart, 0, taken);
            // The unconsumed tail stays buffered for the next source frame.
            music.reset();
            music.write(all, taken, all.length - taken);
            // Frees an addMusic blocked on MAX_MUSIC_AHEAD.
            notifyAll();
        }
        // Listener calls run outside the lock so a slow listener does not hold up addMusic.
        if (mixer == null) {
            listener.onMixedData(source, timestampUs);
            return;
        }
        byte[] mixed;
        try {
            mixed = mixer.mix(source, size, musicPart, musicPart.length);
        } catch (RuntimeException e) {
            listener.onMixError(ERROR_MIX);
            return;
        }
        listener.onMixedData(mixed, timestampUs);
    }

    public void endSource() {
        synchronized (this) {
            // Releases both waits for good: addMusic stops blocking and mixSource stops waiting
            // for music.
            canceled = true;
            notifyAll();
        }
        listener.onMixFinished();
    }
}
