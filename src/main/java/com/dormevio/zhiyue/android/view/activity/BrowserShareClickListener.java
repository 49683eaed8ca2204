/*
 * Handles the share button of SimpleBorwser by starting SimpleBorwser again, passing an empty
 * string and the image URL read from the current browser's launching intent.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class BrowserShareClickListener implements View.OnClickListener {

	final SimpleBorwser browser;
	BrowserShareClickListener(SimpleBorwser browser){
		this.browser = browser;
	}
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		SimpleBorwser.start(browser,"",SimpleBorwser.getImgUrl(browser.getIntent()));
		NBSActionInstrumentation.onClickEventExit();
	}

}
