package com.dormevio.zhiyue.android.view.activity.main;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.utils.json.JsonMapperHolder;
import com.dormevio.zhiyue.android.utils.json.JsonParser;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The main screen (its owner fills it in): the channel that it opened with (GridMenuParams, as
 * JSON under "MAIN_META"), whose content MainPage shows.
 */
public class MainFrameActivity extends ZhiyueActivity {

    protected GridMenuParams params;
    protected MainPage mainPage;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        String meta = getIntent().getStringExtra("MAIN_META");
        try {
            params = meta == null ? null : JsonParser.parseObjectWith(JsonMapperHolder.getMapper(), meta, GridMenuParams.class);
        } catch (ApiException e) {
            params = null;
        }
        if (params == null) {
            params = new GridMenuParams("1001", getString(com.dormevio.zhiyue.android.R.string.app_name),
                    FeedMeta.FeedType.CLIP_FEED, 1, true, false, null, null);
        }
        FrameLayout content = new FrameLayout(this);
        setContentView(content);
        mainPage = new MainPage(this, params, content, null, null);
        mainPage.show();
    }
}
