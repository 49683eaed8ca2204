/*
 * Confirms a card link deletion from a dialog. On click it starts an ItemRemover for the atom id.
 * It passes a callback that later reads this listener's adapter, atom id and clip id to update the
 * list and stored clips.
 */
package com.dormevio.zhiyue.android.view.activity.card;

import android.view.View;

import com.dormevio.zhiyue.android.view.coupon.ItemRemover;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CardLinkDeleteClickListener implements DialogHelper.DialogClickListener {
	final CardListAdapter outer;
	final String atomId;
	/**
	 * The clip id is used only by the callback, to delete the stored clip after a successful
	 * removal.
	 */
	final String clipId;

	CardLinkDeleteClickListener(CardListAdapter outer, String atomId, String clipId) {
		this.outer = outer;
		this.atomId = atomId;
		this.clipId = clipId;
	}
	
	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		ItemRemover remover = new ItemRemover(outer.host.getAppModel(), atomId);
		remover.removeItem(new CardLinkDeleteCallback(this));
		NBSActionInstrumentation.onClickEventExit();
	}
}
