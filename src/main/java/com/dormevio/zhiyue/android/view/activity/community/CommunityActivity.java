package com.dormevio.zhiyue.android.view.activity.community;

import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.request.ContribRequest;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.intent.CommunityIntents;

/**
 * The community's contributions, in its plainest form: its params (CommunityIntents) kept across a
 * recreation, and its title.
 */
public class CommunityActivity extends ZhiyueActivity {

    /**
     * What the screen was opened with (CommunityIntents), kept as JSON in its saved state.
     */
    public static class CommunityParams {
        public String title;
        public boolean needPost;
        public boolean isRemote;
        public boolean forbidFilter;
        public String userId;
        public ContribRequest.ContribType contribType;
        public boolean gotoSystemMsg;

        public CommunityParams() {
        }

        public CommunityParams(String title, boolean needPost, boolean isRemote, boolean forbidFilter, String userId,
                               ContribRequest.ContribType contribType, boolean gotoSystemMsg) {
            this.title = title;
            this.needPost = needPost;
            this.isRemote = isRemote;
            this.forbidFilter = forbidFilter;
            this.userId = userId;
            this.contribType = contribType;
            this.gotoSystemMsg = gotoSystemMsg;
        }
    }

    CommunityParams params;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        params = CommunityIntents.restoreCommunityMeta(this, savedInstanceState);
        setContentView(R.layout.activity_tabloid_article);
        ((TextView) findViewById(R.id.header_title)).setText(params.title);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        CommunityIntents.saveCommunityMeta(params, outState);
    }
}
