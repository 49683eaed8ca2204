/*
 * Location callback for the search screen that stores each non-null location fix on the
 * application; a null fix is ignored.
 */
package com.dormevio.zhiyue.android.view.activity;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.LocationHelper;

class SearchLocationListener implements LocationHelper.LocationCallback {
    final SquareSearchActivity activity;

    SearchLocationListener(SquareSearchActivity squareSearchActivity) {
        this.activity = squareSearchActivity;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            ZhiyueApplication.setLocation(aMapLocation);
        }
    }
}
