package com.dormevio.zhiyue.android.view.activity.admin;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * The names that an admin form's spinner offers, one line each.
 */
public class AdminSpinnerAdapter extends ArrayAdapter<String> {

    public AdminSpinnerAdapter(Context context, String[] names) {
        super(context, android.R.layout.simple_spinner_item, names);
        // The open list uses the platform's drop-down row; the closed spinner uses its plain item
        // row.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
    }
}
