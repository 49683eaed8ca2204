/*
 * Builds Intents for the in-app browser InternalBrowser and reads their extras back. The open
 * methods differ only in the flags they pass to buildWebIntent: header title, footer, scaling,
 * cookies and an optional query string appended to the URL.
 */
package com.dormevio.zhiyue.android.view.activity.intent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.InternalBrowser;

public class WebIntents {
    public static String getUrl(Intent intent) {
        return intent.getStringExtra("url");
    }

    public static String getTitle(Intent intent) {
        return intent.getStringExtra("title");
    }

    public static boolean isScale(Intent intent) {
        return intent.getBooleanExtra("scale", false);
    }

    public static boolean isEnableCookie(Intent intent) {
        // Cookies and the header title default to on when the extra is absent, while scaling
        // defaults to off.
        return intent.getBooleanExtra("enable_cookie", true);
    }

    public static boolean isEnableHeaderTitle(Intent intent) {
        return intent.getBooleanExtra("enable_header_title", true);
    }

    public static String getColumnId(Intent intent) {
        return intent.getStringExtra("column_id");
    }

    public static void openWeb(Context context, String title, String url) {
        openWebPage(context, title, url, false, true, null, true);
    }

    public static void openWebNoTitle(Context fromContext, String url, boolean scale,
                                      boolean enableFooter) {
        // Passes a null title and turns the header title off, with cookies on.
        fromContext.startActivity(buildWebIntent(fromContext, null, url, scale,
                enableFooter, false, null, null, true, false));
    }

    public static void openWebOptionalFooter(Context fromContext, String title, String url,
                                             boolean enableFooter) {
        openWebPage(fromContext, title, url, false, enableFooter, null, true);
    }

    public static void openWebPage(Context fromContext, String title, String url,
                                   boolean enableScale, boolean enableFooter, String attachment, boolean needCookie) {
        fromContext.startActivity(buildWebIntent(fromContext, title, url, enableScale,
                enableFooter, true, attachment, null, needCookie, false));
    }

    public static void startWebForResult(Activity fromActivity, String title, String url,
                                         int requestCode, boolean enableCookie) {
        fromActivity.startActivityForResult(
                buildWebIntent(fromActivity, title, url, false, false, true, null, null,
                        enableCookie, false), requestCode);
    }

    public static Intent buildWebIntent(Context context, String title, String url,
                                        boolean enableScale, boolean enableFooter, boolean enableHeaderTitle,
                                        String attachment, String columnId, boolean needCookie,
                                        boolean onlyMergeAttachment) {
        // The attachment is appended as a query string unless onlyMergeAttachment is set: for
        // attachment x=1, /p becomes /p?x=1 and /p?k=v becomes /p?k=v&x=1. url must be non-null
        // whenever a non-blank attachment is appended.
        if (StringUtils.isNotBlank(attachment) && !onlyMergeAttachment) {
            if (url.contains("?"))
                url += "&" + attachment;
            else
                url += "?" + attachment;
        }

        Intent i = new Intent(context, InternalBrowser.class);
        i.putExtra("url", url);
        i.putExtra("title", title);
        i.putExtra("scale", enableScale);
        i.putExtra("enable_footer", enableFooter);
        i.putExtra("enable_header_title", enableHeaderTitle);
        i.putExtra("enable_cookie", needCookie);
        // column_id is added only for a non-blank id; every method in this class passes null, so
        // getColumnId returns null for their intents.
        if (StringUtils.isNotBlank(columnId))
            i.putExtra("column_id", columnId);
        return i;
    }

}
