/*
 * Handles a tap on an address's tag by asking the owning adapter to confirm removal of the address
 * with the stored key; no delete request is sent from here.
 */
package com.dormevio.zhiyue.android.feed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TagClickListener implements android.view.View.OnClickListener{

	AddressListController.AddressAdapter owner;
	String key;

	TagClickListener(AddressListController.AddressAdapter owner, String key) {
		this.owner = owner;
		this.key = key;
	}

	@Override
	public void onClick(View arg0) {
		NBSActionInstrumentation.onClickEventEnter(arg0, this);
        owner.confirmRemove(key);
		NBSActionInstrumentation.onClickEventExit();
	}

}
