/*
 * Makes the tapped address row the only checked position in the outer controller, refreshes the
 * list, and then reports that row's address to the selection listener when one is set.
 */
package com.dormevio.zhiyue.android.feed;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.serviceAccount.AddressDetailMeta;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class AddressItemClickListener implements android.view.View.OnClickListener{
	AddressListController.AddressAdapter owner;
	int position;
	AddressDetailMeta meta;
	AddressItemClickListener(AddressListController.AddressAdapter owner, int position,
			AddressDetailMeta meta) {
		this.owner = owner;
		this.position = position;
		this.meta = meta;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// Clearing before putting keeps at most one entry checked, so the list behaves as
		// single-select, and the refresh that follows redraws the row that lost its check mark.
		owner.outer.checkedPositions.clear();
		owner.outer.checkedPositions.put(position, true);
		owner.outer.listAdapter.notifyDataSetChanged();
		if (owner.outer.selectListener != null)
			owner.outer.selectListener.onSelect(meta);
		NBSActionInstrumentation.onClickEventExit();
	}

}
