/*
 * Button handler for the dialog built by TaskMsgBoxJsApi. When the address starts with http, which
 * also covers https, a click records a view event with window and task source types and opens the
 * address through AdLinkOpener as a link of type url. With a blank or any other address, the click
 * does nothing beyond the monitoring hooks.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;
import com.dormevio.zhiyue.android.view.coupon.ClickTracker;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TaskMsgBoxClickListener implements DialogHelper.DialogClickListener {

    final TaskMsgBoxJsApi taskJsApi;
    final String url;

    TaskMsgBoxClickListener(TaskMsgBoxJsApi taskJsApi, String url) {
        this.taskJsApi = taskJsApi;
		this.url = url;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        if (StringUtils.isNotBlank(url) && url.startsWith("http")) {
			new ClickTracker().sendViewLog(ClickTracker.EntrySourceTypes.TOAST, "", "", 
						ClickTracker.ArticleSourceTypes.WINDOW, ClickTracker.ClickSourceTypes.TASK, "", "");
        	LinkBvo linkBvo = new LinkBvo("url", url);
        	AdLinkOpener.open(taskJsApi.activity, linkBvo);
        }
        NBSActionInstrumentation.onClickEventExit();
    }
}
