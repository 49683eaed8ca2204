package com.dormevio.zhiyue.android.utils;

import android.app.Activity;

import com.hjq.permissions.b_2;

import java.util.List;

/**
 * Builds the location client once the permission request succeeds. It ignores whether every
 * permission was granted.
 */
class LocationPermissionCallback implements b_2 {

	final LocationHelper locationHelper;
	final Activity activity;
	LocationPermissionCallback(LocationHelper locationHelper, Activity activity) {
		this.locationHelper = locationHelper;
		this.activity = activity;
	}
	@Override
	public void b(List<String> permissions, boolean all) {
		locationHelper.initLocation(activity);
	}

	/**
	 * Denial does nothing, so the helper stays without a client.
	 */
	@Override
	public void c(List<String> denied, boolean never) {

	}
}
