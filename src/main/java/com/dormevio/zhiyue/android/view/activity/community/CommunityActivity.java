/*
 * Lists a user's community contributions, one text row each with its title and formatted time.
 * initViews restores the CommunityParams through CommunityIntents, sets the header title and
 * attaches an empty ArrayAdapter. It then starts a ContribListLoader whose callback fills that
 * adapter. The params choose the load policy, whose contributions are loaded and whether notices
 * or articles are fetched. onSaveInstanceState writes the params back so a recreated screen loads
 * the same list.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask.LoadPolicy;
import com.dormevio.zhiyue.android.api.cache.ContribQuery.ContribCategory;
import com.dormevio.zhiyue.android.api.model.meta.ContribWithUserBvo;
import com.dormevio.zhiyue.android.api.request.ContribRequest;
import com.dormevio.zhiyue.android.utils.DateUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.intent.CommunityIntents;
import com.dormevio.zhiyue.android.view.coupon.ContribListLoader;

/**
 * The community's contributions (ContribListLoader), a row each with its title and time: those of
 * the params' user (else the signed-in user's), its notices when it goes to the system messages.
 * Its params (CommunityIntents) are kept across a recreation.
 */
public class CommunityActivity extends ZhiyueActivity {

    /**
     * What the screen was opened with (CommunityIntents), kept as JSON in its saved state.
     */
    public static class CommunityParams {
        public String title;
        public boolean needPost;
        /**
         * True loads with REMOTE_ONLY; false loads with REMOTE_FIRST.
         */
        public boolean isRemote;
        public boolean forbidFilter;
        public String userId;
        public ContribRequest.ContribType contribType;
        /**
         * True fetches the NOTICE category; false fetches ARTICLE.
         */
        public boolean gotoSystemMsg;

        /**
         * Leaves every field at its default (null or false), for building the object before its
         * fields are filled.
         */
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
        // Must run first: the header title, the loader call and onSaveInstanceState all read
        // params.
        params = CommunityIntents.restoreCommunityMeta(this, savedInstanceState);
        setContentView(R.layout.activity_community);
        ((TextView) findViewById(R.id.header_title)).setText(params.title);
        // Final so the anonymous callback can add to it; it starts empty and grows only through
        // that callback.
        final ArrayAdapter<String> rows = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_community)).setAdapter(rows);
        // For example, isRemote false with gotoSystemMsg true loads the user's contributions with
        // REMOTE_FIRST in the NOTICE category.
        new ContribListLoader(ZhiyueApplication.getInstance().getZhiyueModel()).loadContribsWithType(params.userId,
                params.isRemote ? LoadPolicy.REMOTE_ONLY : LoadPolicy.REMOTE_FIRST,
                params.gotoSystemMsg ? ContribCategory.NOTICE : ContribCategory.ARTICLE,
                new ContribListLoader.ContribListCallback() {
                    @Override
                    public void onResult(LoadPolicy policy, ContribListLoader.ContribListResult result) {
                        // On an error the message is shown and no rows are added.
                        if (result.e != null) {
                            showMessage(result.e.getMessage());
                            return;
                        }
                        // Rows are appended without clearing, so every result the loader delivers
                        // adds to the rows already shown.
                        for (ContribWithUserBvo contrib : result.contribList.getItems()) {
                            // Example: title "Hello" gives "Hello", a line break, then the
                            // formatted time: two lines in one simple_list_item_1 row.
                            rows.add(contrib.getTitle() + "\n" + DateUtils.formatDateTime(contrib.getTime()));
                        }
                    }

                    @Override
                    public void onBeginLoad() {
                    }
                });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Runs after super, so the framework's state is saved as well.
        CommunityIntents.saveCommunityMeta(params, outState);
    }
}
