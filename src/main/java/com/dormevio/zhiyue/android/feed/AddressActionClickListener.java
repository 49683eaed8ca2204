/*
 * Forwards a tap on an address's action view to the owning adapter's editAddress, passing the
 * address captured at construction; the instrumentation enter and exit calls bracket the forward
 * so the click is recorded as one event.
 */
package com.dormevio.zhiyue.android.feed;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AddressActionClickListener implements android.view.View.OnClickListener{

	AddressListController.AddressAdapter owner;
	AddressDetailMeta meta;

	AddressActionClickListener (AddressListController.AddressAdapter owner, AddressDetailMeta meta){
		this.owner = owner;
		this.meta = meta;
	}
	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		owner.editAddress(meta);
		NBSActionInstrumentation.onClickEventExit();
	}

}
