/*
 * Shows a place's address and, when the route button is tapped, hands the user's position and the
 * place's coordinates to MapNavigator. The place arrives in the intent extras written by start and
 * read in initViews. route uses the position the app model already holds, and otherwise starts a
 * LocationHelper whose callback calls navigate, passing null when locating fails. The helper is
 * created at most once per screen and is destroyed in onDestroy. Coordinates travel as strings,
 * and parse turns blank or malformed ones into 0.
 */
package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;
import com.dormevio.zhiyue.android.view.activity.intent.MapNavigator;
import com.dormevio.zhiyue.android.view.activity.region.LocationHelper;

/**
 * The way to a place: its address, and a route from where the user is, in the map app or on the
 * map site. Without a known position it locates the user first.
 */
public class ServiceRoadmapActivity extends ZhiyueActivity {

    /**
     * Destination coordinates stay as intent strings here and are converted by parse only at the
     * moment of navigating.
     */
    String latitude;
    String longitude;
    String address;
    LocationHelper locationHelper;

    public static void start(Activity activity, String latitude, String longitude, String address) {
        // The extra keys written here must match the ones initViews reads.
        activity.startActivity(new Intent(activity, ServiceRoadmapActivity.class).putExtra("lat", latitude)
                .putExtra("lng", longitude).putExtra("address", address));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        latitude = getIntent().getStringExtra("lat");
        longitude = getIntent().getStringExtra("lng");
        address = getIntent().getStringExtra("address");
        setContentView(R.layout.activity_service_roadmap);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.sp_map_path_plan);
        ((TextView) findViewById(R.id.service_roadmap_address)).setText(address);
        findViewById(R.id.service_roadmap_route).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                route();
            }
        });
    }

    void route() {
        // A position already held by the app model skips locating entirely and navigates at once.
        AMapLocation location = ZhiyueApplication.getInstance().getZhiyueModel().getLocation();
        if (location != null) {
            navigate(location);
            return;
        }
        // The helper is built on the first tap that needs a fix and reused afterwards; each later
        // tap only replaces its callback.
        if (locationHelper == null) {
            locationHelper = new LocationHelper(this);
        }
        locationHelper.setCallback(new LocationHelper.LocationCallback() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                navigate(location);
            }

            @Override
            public void onLocationFailed() {
                // A failed fix still navigates, but with no origin, which navigate turns into 0,0.
                navigate(null);
            }

            @Override
            public void startLocationTimeout() {
            }
        });
        // Nothing navigates here; navigate runs later from one of the callback methods above.
        locationHelper.startLocation();
    }

    /**
     * Without a position the map site cannot plan, and says so.
     */
    void navigate(AMapLocation location) {
        // A null location becomes the origin 0,0, while the destination comes from parse, for
        // example "31.2" giving 31.2.
        MapNavigator.navigate(this, location == null ? 0 : location.getLatitude(),
                location == null ? 0 : location.getLongitude(), address, parse(latitude), parse(longitude));
    }

    /**
     * Blank text gives 0 without parsing, and the text is trimmed before parsing, so " 30.5 "
     * gives 30.5. Unparsable text such as "abc" also gives 0 instead of throwing
     * NumberFormatException.
     */
    static double parse(String coordinate) {
        try {
            return StringUtils.isBlank(coordinate) ? 0 : Double.parseDouble(coordinate.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper exists only if route had to locate, so it is null when the screen closes
        // without a tap or with a model position.
        if (locationHelper != null) {
            locationHelper.destory();
        }
    }
}
