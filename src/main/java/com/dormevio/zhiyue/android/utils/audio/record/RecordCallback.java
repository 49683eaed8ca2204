package com.dormevio.zhiyue.android.utils.audio.record;

/**
 * What a recording reports while it runs.
 */
public interface RecordCallback {

    void onError(String message);

    /**
     * The recording hit its length limit, which is reported apart from onError.
     */
    void onMaxDurationReached();
}
