/*
 * Receives the outcome of an item removal and reports it in a toast. The message starts as the
 * failure text. An action message with code 0 counts as success: the atom is removed from the card
 * list, the stored clip is deleted and the adapter is refreshed.
 */
package com.dormevio.zhiyue.android.view.activity.card;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.ItemRemover;

import java.io.IOException;

class CardLinkDeleteCallback implements ItemRemover.RemoveItemListener {
	final CardLinkDeleteClickListener owner;

	CardLinkDeleteCallback(CardLinkDeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void handle(Exception ex, ActionMessage msg) {

		String message = owner.outer.host.getContext().getString(R.string.card_link_delete_fail);

		if (msg != null) {

			if (msg.getCode() == 0) {

				message = owner.outer.host.getContext().getString(
						R.string.card_link_delete_success);

				if (owner.outer.getCardList() != null)
					owner.outer.getCardList().removeAtom(owner.atomId);

				// If deleting the stored clip fails, the error text is appended to the success
				// message. The atom is still gone from the list and the list is still refreshed.
				try {
					owner.outer.host.getAppModel().getClipManager()
							.removeStoredClip(null, owner.clipId, null, null, null);
				} catch (IOException e) {
					message += ":" + e.getMessage();
				}
				owner.outer.notifyDataSetChanged();

			} else {
				if (msg.getMessage() != null)
					message += ":" + msg.getMessage();
			}

		} else {
			// With no action message, any exception text is appended. If both are null, the plain
			// failure text is shown.
			if (ex != null)
				message += ":" + ex.getMessage();
		}

		ToastUtils.showMessage(owner.outer.host.getContext(), message);
	}
}
