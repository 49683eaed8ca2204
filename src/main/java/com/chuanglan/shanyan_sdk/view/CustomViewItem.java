/*
 * Plain holder for a custom view, its width, height, x and y offsets, whether a click closes the
 * screen, and its click callback.
 */
package com.chuanglan.shanyan_sdk.view;

import android.view.View;

import com.chuanglan.shanyan_sdk.callback.CustomViewCallback;

/**
 * 自定义view对象
 */
public class CustomViewItem {
    public View view;
    public int width;
    public int offsetX;
    public int height;
    public int offsetY;
    public boolean finishOnClick;
    public CustomViewCallback listener;
}
