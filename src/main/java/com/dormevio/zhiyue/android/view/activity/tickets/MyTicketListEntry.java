/*
 * Script-callable entry registered under the name ticketList with the static list type 0. Running
 * it opens a web page at the URL from the config's getTicketMine, with an empty title, and it
 * declares that login is required first.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Activity;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.activity.JsApiBase;
import com.dormevio.zhiyue.android.view.activity.intent.WebIntents;

public class MyTicketListEntry extends JsApiBase {

	Activity activity;
	static int listType = 0;

	public MyTicketListEntry(Activity activity) {
		super("ticketList", listType);
		this.activity = activity;
	}

	@Override
	public void execute2() {
		String url = ZhiyueApplication.getApplication().getConfig().getTicketMine();
		WebIntents.openWeb(
				activity, "", url);
	}

	@Override
	public boolean needLoginIn() {
		return true;
	}

}
