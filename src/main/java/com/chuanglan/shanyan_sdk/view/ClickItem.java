/*
 * Plain holder for a clickable view, its enabled flag, whether a click closes the screen, and its
 * callback.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.chuanglan.shanyan_sdk.callback.CustomViewCallback;

/**
 * 带点击监听的视图
 */
public class ClickItem {
    public View view;
    public boolean enabled;
    public boolean finishOnClick;
    public CustomViewCallback listener;
}
