/*
 * Stand-in for AMap's GeocodeSearch (AMap's search service can't be had): a reverse geocode
 * answers, on the main thread, from this stand-in's own small table of places: the nearest place
 * within the query's radius, with code 0, or code 1 and no address when none is that near.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int code);

        void onGeocodeSearched(GeocodeResult result, int code);
    }

    public static final int CODE_SUCCESS = 0;
    public static final int CODE_NO_ADDRESS = 1;

    /** latitude, longitude, formatted address, neighbourhood, building */
    private static final Object[][] PLACES = {
            {39.908823, 116.397470, "北京市东城区东长安街天安门广场", "东华门街道", "天安门"},
            {31.231706, 121.472644, "上海市黄浦区人民大道人民广场", "南京东路街道", "上海博物馆"},
            {23.129110, 113.264385, "广东省广州市越秀区中山五路", "北京街道", ""},
    };

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        // The place is looked up at once on the calling thread, and only the answer is posted;
        // AMap's search makes a network request instead.
        final RegeocodeAddress address = lookup(query);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRegeocodeSearched(new RegeocodeResult(query, address),
                            address == null ? CODE_NO_ADDRESS : CODE_SUCCESS);
                }
            }
        });
    }

    private static RegeocodeAddress lookup(RegeocodeQuery query) {
        LatLonPoint point = query.getPoint();
        Object[] nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        float[] distance = new float[1];
        for (Object[] place : PLACES) {
            Location.distanceBetween(point.getLatitude(), point.getLongitude(),
                    (Double) place[0], (Double) place[1], distance);
            if (distance[0] <= query.getRadius() && distance[0] < nearestDistance) {
                nearest = place;
                nearestDistance = distance[0];
            }
        }
        return nearest == null ? null
                : new RegeocodeAddress((String) nearest[2], (String) nearest[3], (String) nearest[4]);
    }
}
