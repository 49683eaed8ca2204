/*
 * Receives the reverse-geocode result started by TougaoLocationListener and writes a readable
 * address into the host activity. It prefers the building name, then the neighborhood, then the
 * formatted address, and sets locationType to 0 when it does. Forward geocode results are ignored.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.text.TextUtils;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

class TougaoGeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {
   final TougaoLocationListener locationListener;

   TougaoGeocodeListener(TougaoLocationListener listener) {
      this.locationListener = listener;
   }

   @Override
   public void onGeocodeSearched(GeocodeResult result, int code) {
   }

   @Override
   public void onRegeocodeSearched(RegeocodeResult result, int code) {
      // The code must be 0 and both the result and its address non-null. Any other outcome leaves
      // address and locationType unchanged.
      if(code == 0 && result != null && result.getRegeocodeAddress() != null) {
         RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
         // Prefer building, then neighborhood, then the formatted address
         if(TextUtils.isEmpty(regeocodeAddress.getBuilding())) {
            String neighborhood = regeocodeAddress.getNeighborhood();
            if(TextUtils.isEmpty(neighborhood)) {
               this.locationListener.hostActivity.address = regeocodeAddress.getFormatAddress();
            } else {
               this.locationListener.hostActivity.address = neighborhood;
            }
         } else {
            this.locationListener.hostActivity.address = result.getRegeocodeAddress().getBuilding();
         }

         // It is set only after an address is written, so the two fields change together.
         this.locationListener.hostActivity.locationType = 0;
      }

   }
}
