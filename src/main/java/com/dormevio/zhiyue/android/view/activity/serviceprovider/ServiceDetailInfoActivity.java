package com.dormevio.zhiyue.android.view.activity.serviceprovider;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * A local service's details: the service serviceId, titled title when one is given.
 */
public class ServiceDetailInfoActivity extends ZhiyueActivity {

    String title;
    String serviceId;

    public static void start(Activity activity, String title, String serviceId) {
        activity.startActivity(new Intent(activity, ServiceDetailInfoActivity.class).putExtra("title", title)
                .putExtra("service_id", serviceId));
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        serviceId = getIntent().getStringExtra("service_id");
    }
}
