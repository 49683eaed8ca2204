/*
 * Relays a checkbox toggle to the adapter's updateChecked together with the address key and row
 * holder captured at construction.
 */
package com.dormevio.zhiyue.android.feed;

import android.widget.CompoundButton;

class CheckedChangeListener implements
		android.widget.CompoundButton.OnCheckedChangeListener {
	
	AddressListController.AddressAdapter owner;
	String key;
	AddressListController.AddressHolder holder;
	
	 CheckedChangeListener(AddressListController.AddressAdapter owner, String key, AddressListController.AddressHolder holder){
		 this.owner = owner;
		 this.key = key;
		 this.holder = holder;
	 }
	 
	@Override
	public void onCheckedChanged(CompoundButton arg0, boolean isChecked) {
		// The button given by the callback is ignored; the holder's checkBox is passed instead.
		owner.updateChecked(key, isChecked, holder.checkBox);
	}
}
