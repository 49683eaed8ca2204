/*
 * Fetches the current contact through the user manager's contactGet, on behalf of
 * ContactLoader.fetchContact.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.user.Contact;

class OwnerContactTask extends ContactLoader.ContactTask {
	final ContactLoader owner;

	OwnerContactTask(ContactLoader owner) {
		owner.super();
		this.owner = owner;
	}

	@Override
	protected Contact requestContact() throws Exception {
		return owner.zhiyueModel.getUserManager().contactGet();
	}
}
