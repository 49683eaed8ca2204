/*
 * Handles the back button of SimpleBorwser. The web view steps back through its history while it
 * can, and the browser activity finishes once there is no earlier page.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BrowserBackClickListener implements View.OnClickListener {

	final SimpleBorwser browser;
	BrowserBackClickListener(SimpleBorwser browser){
		this.browser = browser;
	}



	@Override
	public void onClick(View v) {
		// The branch sits between the enter and exit instrumentation calls, so each click is
		// measured as one event.
		NBSActionInstrumentation.onClickEventEnter(v, this);
		if (browser.webView.canGoBack()) {
			browser.webView.goBack();
		} else {
			browser.finish();
		}
		NBSActionInstrumentation.onClickEventExit();
	}

}
