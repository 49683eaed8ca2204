package com.chuanglan.shanyan_sdk.callback;

import android.content.Context;
import android.view.View;

/**
 * Called with a context and the custom view when it is clicked.
 */
public interface CustomViewCallback {

    void onClick(Context context, View customView);
}
