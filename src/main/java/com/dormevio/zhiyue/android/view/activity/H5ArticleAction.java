/*
 * Handles the page's h5Article call. It reads source, title, id and position from params 0 to 3,
 * runs a view-log task with the h5Search tag, then opens the article by id through ArticleJumper.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.ArticleJumper;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

public class H5ArticleAction extends JsApiBase {

    static int apiId = 4;

    Activity activity;

    public H5ArticleAction(Activity activity) {
        super("h5Article", apiId);
        this.activity = activity;
    }

    public String getSource() {
        return getParam(0);
    }

    public String getTitle() {
        return getParam(1);
    }

    public String getId() {
        return getParam(2);
    }

    // 页面中的点击位置，随浏览日志上报
    public String getPosition() {
        return getParam(3);
    }

    @Override
    public void execute2() {
        String title = getTitle();
        String articleId = getId();
        String source = getSource();
        int postion = 0;
        try {
            // A missing or non-numeric position leaves postion at 0; for example, both "abc" and
            // null log position 0.
            postion = Integer.parseInt(getPosition());
        } catch (Exception e) {
        }
        // When the id is blank, nothing is logged and no page opens.
        if (StringUtils.isNotBlank(articleId)) {
            EventTracker.runTask(ArticleViewTask.ofJobList(source, articleId, postion, "h5Search"));
            ArticleJumper jumper = new ArticleJumper(activity, true);
            //用jumper实现activity的跳转
            jumper.jumpToLinkSimple(articleId, false, 1);
        }
    }
}
