package com.dormevio.zhiyue.android.utils.audio;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hears players start and stop, and keeps the ones playing by the path of their recording.
 */
public class AudioPlayerListener {

    private final Map<String, AudioPlayer> players = new LinkedHashMap<String, AudioPlayer>();

    public synchronized void onStarted(AudioPlayer player) {
        players.put(player.getPath(), player);
    }

    public synchronized void onStopped(AudioPlayer player) {
        if (players.get(player.getPath()) == player) {
            players.remove(player.getPath());
        }
    }

    public synchronized int size() {
        return players.size();
    }

    public synchronized AudioPlayer getPlayer(String path) {
        return players.get(path);
    }
}
