package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The route map to a place: its latitude, longitude and address.
 */
public class ServiceRoadmapActivity extends ZhiyueActivity {

    String latitude;
    String longitude;
    String address;

    public static void start(Activity activity, String latitude, String longitude, String address) {
        activity.startActivity(new Intent(activity, ServiceRoadmapActivity.class).putExtra("lat", latitude)
                .putExtra("lng", longitude).putExtra("address", address));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("lng");
        address = getIntent().getStringExtra("address");
    }
}
