/*
 * Tracks started AudioPlayer objects by file path. Each player adds itself when it starts and
 * removes itself when released, and all access takes this object's lock.
 */
package com.dormevio.zhiyue.android.utils.audio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The voice clips that a screen plays or has paused, by their file's path.
 */
public class AudioPlayerListener {

    private final Map<String, AudioPlayer> players = new LinkedHashMap<String, AudioPlayer>();

    public synchronized int size() {
        return players.size();
    }

    public synchronized AudioPlayer getPlayer(String path) {
        return players.get(path);
    }

    synchronized void onPlayerStarted(AudioPlayer player) {
        players.put(player.getPath(), player);
    }

    synchronized void onPlayerStopped(AudioPlayer player) {
        // Removes the entry only while it is still this player, so a newer player of the same path
        // stays listed.
        if (players.get(player.getPath()) == player) {
            players.remove(player.getPath());
        }
    }
}
