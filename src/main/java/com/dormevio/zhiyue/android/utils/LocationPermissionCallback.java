/*
 * Finishes LocationHelper setup once permission is granted by calling initLocation with the stored
 * activity. A denial does nothing, so the helper's client stays null.
 */
package com.dormevio.zhiyue.android.utils;

import android.app.Activity;

import com.hjq.permissions.OnPermission;

import java.util.List;

class LocationPermissionCallback implements OnPermission {

	final LocationHelper locationHelper;
	final Activity activity;
	LocationPermissionCallback(LocationHelper locationHelper, Activity activity) {
		this.locationHelper = locationHelper;
		this.activity = activity;
	}
	@Override
	public void hasPermission(List<String> permissions, boolean all) {
		// The all flag is not checked, so setup also runs when only one of the two permissions was
		// granted.
		locationHelper.initLocation(activity);
	}

	@Override
	public void noPermission(List<String> denied, boolean never) {

	}
}
