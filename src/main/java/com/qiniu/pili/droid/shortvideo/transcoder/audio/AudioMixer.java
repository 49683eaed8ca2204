package com.qiniu.pili.droid.shortvideo.transcoder.audio;

/**
 * Mixes music into the source audio (16 bit PCM): the music is brought to the source's sample
 * rate and channels, both are scaled by their volumes and summed, clipped to 16 bits.
 */
public class AudioMixer {

    int sourceSampleRate;
    int sourceChannels;
    int musicSampleRate;
    int musicChannels;
    float sourceVolume = 1;
    float musicVolume = 1;

    public void init(int sourceSampleRate, int sourceChannels, int musicSampleRate, int musicChannels) {
        this.sourceSampleRate = sourceSampleRate;
        this.sourceChannels = sourceChannels;
        this.musicSampleRate = musicSampleRate;
        this.musicChannels = musicChannels;
    }

    public void setVolume(float sourceVolume, float musicVolume) {
        this.sourceVolume = sourceVolume;
        this.musicVolume = musicVolume;
    }

    /**
     * How many bytes of music go with sourceBytes of source audio.
     */
    public int musicBytesFor(int sourceBytes) {
        // Rounds down to whole frames. Example: 4096 bytes of stereo at 44100 Hz is 1024 frames;
        // with mono music at 22050 Hz that is 512 frames, so 1024 bytes.
        long frames = sourceBytes / (2L * sourceChannels);
        // Zero channels or sample rate from a missing init would divide by zero.
        return (int) (frames * musicSampleRate / sourceSampleRate) * 2 * musicChannels;
    }

    /**
     * The source with the music over it; music shorter than it is silence for the rest.
     */
    public byte[] mix(byte[] source, int sourceLength, byte[] music, int musicLength) {
        byte[] mixed = new byte[sourceLength];
        // A trailing partial frame is not mixed and stays zero in the result.
        int frames = sourceLength / (2 * sourceChannels);
        int musicFrames = musicLength / (2 * musicChannels);
        for (int frame = 0; frame < frames; frame++) {
            // Picks the music frame at or before the same instant, without interpolation. Uses
            // long, so frame times rate does not overflow int.
            int musicFrame = (int) ((long) frame * musicSampleRate / sourceSampleRate);
            for (int channel = 0; channel < sourceChannels; channel++) {
                int index = (frame * sourceChannels + channel) * 2;
                int value = (int) (sample(source, index) * sourceVolume);
                if (musicFrame < musicFrames) {
                    // Mono music feeds every source channel; music channels beyond the source's
                    // are never read.
                    int musicChannel = Math.min(channel, musicChannels - 1);
                    value += (int) (sample(music, (musicFrame * musicChannels + musicChannel) * 2) * musicVolume);
                }
                // Clipped to -32768..32767 before it is split into two bytes, so loud sums
                // saturate instead of wrapping.
                value = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
                // Little-endian, low byte first, the same order sample reads.
                mixed[index] = (byte) value;
                mixed[index + 1] = (byte) (value >> 8);
            }
        }
        return mixed;
    }

    private static int sample(byte[] pcm, int index) {
        // The short cast restores the sign of the high byte.
        return (short) ((pcm[index] & 0xff) | (pcm[index + 1] << 8));
    }

    public void release() {
        sourceSampleRate = 0;
    }
}
