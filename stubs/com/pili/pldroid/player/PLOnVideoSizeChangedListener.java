/*
 * Stand-in for PLDroid Player's PLOnVideoSizeChangedListener (a native video player that no
 * registry serves).
 */
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
