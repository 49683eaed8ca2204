/*
 * Stand-in for PLDroid Player's PLOnPreparedListener (a native video player that no registry
 * serves).
 */
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    /** preparedTime: milliseconds from setVideoPath to prepared. */
    void onPrepared(int preparedTime);
}
