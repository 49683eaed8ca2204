/*
 * Dialog button handler that sends a delete request for the address key it holds through the outer
 * controller's addressApi, passing a RetryCallback tied to this listener so the outcome reaches
 * the remove callback.
 */
package com.dormevio.zhiyue.android.feed;

import android.view.View;

import com.dormevio.zhiyue.android.view.widget.DialogHelper.DialogClickListener;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class RetryClickListener implements DialogClickListener{
	AddressListController.AddressAdapter owner;
	String key;
	RetryClickListener(AddressListController.AddressAdapter owner, String key){
		this.owner = owner;
		this.key = key;
	}
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		owner.outer.addressApi.deleteAddress(key, new com.dormevio.zhiyue.android.feed.RetryCallback(this));
		NBSActionInstrumentation.onClickEventExit();
	}

}
