/*
 * Turns each location fix into an asynchronous reverse-geocode lookup for the post screen. Every
 * fix builds a new GeocodeSearch bound to the activity. The result goes to a
 * LocationSearchListener, which also gets the coordinates as a latitude,longitude string.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.dormevio.zhiyue.android.utils.LocationHelper;

class SubjectLocationListener implements LocationHelper.LocationCallback {

    final SubjectPostActivity activity;

    SubjectLocationListener(SubjectPostActivity subjectPostActivity) {
        activity = subjectPostActivity;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Example: latitude 30.5 and longitude 114.3 give "30.5,114.3".
        String location = aMapLocation.getLatitude() + "," + aMapLocation.getLongitude();
        GeocodeSearch geocodeSearch = new GeocodeSearch(activity);
        geocodeSearch.setOnGeocodeSearchListener(new LocationSearchListener(this, location));
        LatLonPoint latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // Searches a 100-metre radius around the point, with the coordinate type given as
        // "autonavi".
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 100.0F, "autonavi");// 逆地址在线查询
        geocodeSearch.getFromLocationAsyn(query);
    }
}
