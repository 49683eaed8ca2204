/*
 * Wraps the utils locating helper for an activity. requestLocation creates the helper on first
 * use, routes results through LocationForwarder, signals start, then begins locating; onDestroy
 * releases the helper.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;

public class LocationHelper {

	public interface LocationCallback {

		void onLocationStart();
		
		void onLocationFailed();

		void onLocationFound(AMapLocation location);
	}

	private Activity activity;
	private com.dormevio.zhiyue.android.utils.LocationHelper helper;
	AMapLocation lastLocation;

	public LocationHelper(Activity activity) {
		this.activity = activity;
	}

	public void requestLocation(final LocationCallback cb) {
		if (helper == null) {
			helper = new com.dormevio.zhiyue.android.utils.LocationHelper(activity);
		}
		helper.setCallback(new LocationForwarder(this, cb));
		if (cb != null) {
			// onLocationStart fires before startLocation, so the caller sees the start before any
			// found or failed call.
			cb.onLocationStart();
		}
		helper.startLocation();
	}

	public AMapLocation getLocation() {
		AMapLocation ret = null;

		final ZhiyueModel model = ZhiyueApplication.getInstance().getZhiyueModel();
		// Whenever the application model exists, its location is returned, even if that is null;
		// lastLocation is used only when there is no model.
		if (model != null) {
			ret = model.getLocation();
		} else if (lastLocation != null) {
			ret = lastLocation;
		}
		return ret;
	}

	public void onDestroy() {
		if (helper != null) {
			helper.release();
			helper = null;
		}
	}

}
