/*
 * On each location fix, stores the coordinates on the host activity as the lbs string. It then
 * starts an asynchronous reverse geocode of the same point, whose result TougaoGeocodeListener
 * turns into an address.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.dormevio.zhiyue.android.utils.LocationHelper;

class TougaoLocationListener implements LocationHelper.LocationCallback {
   final HelpTougaoActivity hostActivity;

   TougaoLocationListener(HelpTougaoActivity activity) {
      this.hostActivity = activity;
   }

   @Override
   public void onLocationChanged(AMapLocation location) {
      // Latitude comes first and the two are joined by a comma, for example "31.2,121.5".
      this.hostActivity.lbs = location.getLatitude() + "," + location.getLongitude();
      GeocodeSearch search = new GeocodeSearch(this.hostActivity);
      search.setOnGeocodeSearchListener(new TougaoGeocodeListener(this));
      LatLonPoint point = new LatLonPoint(location.getLatitude(), location.getLongitude());
      // Searches within a 100 meter radius in the AMap coordinate system.
      RegeocodeQuery query = new RegeocodeQuery(point, 100.0F, "autonavi");
      search.getFromLocationAsyn(query);
   }
}
