/*
 * Sends the given name, mobile and address through the user manager's contactUpdate on a
 * ContactLoader task, reporting the returned contact.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.model.meta.user.Contact;

class ContactUpdateTask extends ContactLoader.ContactTask {
	final ContactLoader owner;
	final String name;
	final String mobile;
	final String address;

	ContactUpdateTask(ContactLoader owner, String name, String mobile, String address) {
		// Needed because ContactTask is an inner class of ContactLoader.
		owner.super();
		this.owner = owner;
		this.name = name;
		this.mobile = mobile;
		this.address = address;
	}

	@Override
	protected Contact requestContact() throws Exception {
		return owner.zhiyueModel.getUserManager().contactUpdate(name, mobile, address);
	}
}
