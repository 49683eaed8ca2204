/*
 * Builds and starts the score mall browser activity, carrying the URL, title and display options
 * as extras, and reads them back on the receiving side. The shorter starters pass down to
 * createScoreMallIntent, filling in defaults such as header color 0, an empty query and an empty
 * column id.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.ScoreMallBorwser;

public class ScoreMallIntents {

    public static String getUrl(Intent intent) {
        return intent.getStringExtra("url");
    }

    public static String getTitle(Intent intent) {
        return intent.getStringExtra("title");
    }

    public static boolean isScale(Intent intent) {
        return intent.getBooleanExtra("scale", false);
    }

    public static boolean needTitle(Intent intent) {
        return intent.getBooleanExtra("key_need_title", false);
    }

    /**
     * Cookies are enabled when the extra is absent, matching what the short starters pass.
     */
    public static boolean isCookieEnabled(Intent intent) {
        return intent.getBooleanExtra("enable_cookie", true);
    }

    public static int getHeaderBackColor(Intent intent) {
        return intent.getIntExtra("header_back_color", 0);
    }

    public static Intent createScoreMallIntent(Context context, String title, String url, boolean isScale, boolean cookie, boolean needTitle, String query, String columnId, boolean needAppendToourl, int headerColor) {
        // The query is added only when it is non-blank and needAppendToourl is false. For example,
        // url "a?x=1" with query "y=2" becomes "a?x=1&y=2", and "a" becomes "a?y=2".
        if (StringUtils.isNotBlank(query) && !needAppendToourl) {
            if (url.contains("?")) {
                url = url + "&" + query;
            } else {
                url = url + "?" + query;
            }
        }
        Intent intent = new Intent(context, ScoreMallBorwser.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("scale", isScale);
        intent.putExtra("enable_cookie", cookie);
        intent.putExtra("key_need_title", needTitle);
        // The column id is put only when non-blank, so a receiver sees no "column_id" extra
        // otherwise.
        if (StringUtils.isNotBlank(columnId)) {
            intent.putExtra("column_id", columnId);
        }
        intent.putExtra("header_back_color", headerColor);
        return intent;
    }

    public static void startScoreMallActivity(Context context, String title, String url, boolean isScale, boolean cookie, boolean needTitle, String query, String columnId, boolean needAppendToourl, int headerColor) {
        context.startActivity(createScoreMallIntent(context, title, url, isScale, cookie, needTitle, query, columnId, needAppendToourl, headerColor));
    }

    public static void startScoreMall(Context context, String title, String url, boolean isScale, boolean cookie, boolean needTitle, String query, String columnId, boolean needAppendToourl) {
        // Passes header color 0, the same value getHeaderBackColor returns when the extra is
        // absent.
        startScoreMallActivity(context, title, url, isScale, cookie, needTitle, query, columnId, needAppendToourl, 0);
    }

    public static void openScoreMall(Context context, String title, String url) {
        // An empty query with append set to true leaves the URL unchanged. The title bar is shown,
        // scaling is off and cookies are on.
        startScoreMall(context, title, url, false, true, true, "", "", true);
    }

    public static void openScoreMallWithCookie(Context context, String title, String url, boolean needTitle) {
        startScoreMall(context, title, url, false, true, needTitle, "", "", true);
    }
}
