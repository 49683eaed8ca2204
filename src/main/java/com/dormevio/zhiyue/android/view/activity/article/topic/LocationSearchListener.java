/*
 * Receives reverse-geocode results and shows a short place name on the activity's location
 * chooser. Forward geocode results are ignored.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.text.TextUtils;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

class LocationSearchListener
  implements GeocodeSearch.OnGeocodeSearchListener {
  final SubjectLocationListener holder;
  /**
   * Passed through unchanged as the third argument of setLocation.
   */
  final String address;

  LocationSearchListener(SubjectLocationListener holder, String address) {
    this.holder = holder;
    this.address = address;
  }

  @Override
  public void onGeocodeSearched(GeocodeResult result, int code) {
  }

  @Override
  public void onRegeocodeSearched(RegeocodeResult result, int code) {
    // Only result code 0 with a non-null address is used. Any other outcome leaves the chooser
    // untouched.
    if ((code == 0) && (result != null) && (result.getRegeocodeAddress() != null)) {
      RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
      // The name is picked in the order building, neighborhood, then formatted address. With no
      // building but a neighborhood "X", X is shown.
      if (TextUtils.isEmpty(regeocodeAddress.getBuilding())) {
        String str = regeocodeAddress.getNeighborhood();
        if (TextUtils.isEmpty(str))
          str = regeocodeAddress.getFormatAddress();
        // The chooser view may be absent, so each path checks it before writing to it.
        if (holder.activity.choiceLocationView != null)
          holder.activity.choiceLocationView.setLocation(str, 0, address);
      }
      else if (holder.activity.choiceLocationView != null) {
        holder.activity.choiceLocationView.setLocation(result.getRegeocodeAddress().getBuilding(), 0, address);
      }
    }
  }
}
