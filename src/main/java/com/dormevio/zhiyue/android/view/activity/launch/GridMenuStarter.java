package com.dormevio.zhiyue.android.view.activity.launch;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.api.client.exception.ApiSerializeException;
import com.dormevio.zhiyue.android.utils.json.JsonWriter;
import com.dormevio.zhiyue.android.view.activity.main.GridMenuParams;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;

/**
 * Opens a channel (GridMenuParams, as JSON under "MAIN_META") on a screen of its own.
 */
public class GridMenuStarter {

    public static void start(Context context, GridMenuParams params, boolean isClip) {
        // Changes the caller's own params object, not a copy.
        params.setClip(isClip);
        Intent intent = new Intent(context, MainFrameActivity.class);
        try {
            intent.putExtra("MAIN_META", JsonWriter.toJson(params));
        } catch (ApiSerializeException e) {
            // The screen then makes its channel from the app's clips.
        }
        // The screen starts even when serializing failed, only without "MAIN_META".
        context.startActivity(intent);
    }
}
