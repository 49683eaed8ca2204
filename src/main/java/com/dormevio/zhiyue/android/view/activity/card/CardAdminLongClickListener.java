/*
 * Handles a long press on a card row by opening the adapter's admin menu. It does this only when
 * the current user is an admin and the atom has a clip with metadata. The menu receives the
 * article title, the article item id and the clip metadata id.
 */
package com.dormevio.zhiyue.android.view.activity.card;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CardAdminLongClickListener implements
		View.OnLongClickListener {
	final CardListAdapter outer;
	final CardMetaAtom atom;

	CardAdminLongClickListener(CardListAdapter outer, CardMetaAtom atom) {

		this.outer = outer;
		this.atom = atom;
	}

	@Override
	public boolean onLongClick(View v) {
		NBSActionInstrumentation.onLongClickEventEnter(v, this);
		// Every link in the chain must be present: user, admin flag, atom, clip and clip metadata.
		// If any is null, the handler falls through to the non-consuming return below.
		if(outer.host.getAppModel().getUser() != null && outer.host.getAppModel().getUser().isAdmin() && (atom != null && atom.getClip() != null && atom.getClip().getMeta() != null)) {
			outer.showAdminMenu(atom.getArticleTitle(), atom.getArticleItemId(), atom.getClip().getMeta().getId());
			// The instrumentation exit call is made before each return, so every enter call is
			// paired with an exit on both paths.
			NBSActionInstrumentation.onLongClickEventExit();
			return true;
		}
		NBSActionInstrumentation.onLongClickEventExit();
		// Returns false when no menu is shown, so the long click is not marked as consumed.
		return false;
	}
}
