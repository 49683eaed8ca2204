package com.dormevio.zhiyue.android.view.activity.fixnav;

import android.os.Bundle;

import com.dormevio.zhiyue.android.view.activity.ZhiyueActivity;

/**
 * The main screen with its fixed navigation; to_district = 1 opens it at the district.
 */
public class FixNavActivity extends ZhiyueActivity {

    int toDistrict;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        toDistrict = getIntent().getIntExtra("to_district", 0);
    }
}
