/*
 * Stand-in for PLDroid Player's PLOnInfoListener (a native video player that no registry serves).
 */
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    /** The first video frame is on screen. */
    int MEDIA_INFO_VIDEO_RENDERING_START = 3;

    void onInfo(int what, int extra);
}
