/*
 * Default NavigationHandler that keeps the application object and a NavigationConfig. Both are
 * supplied once at construction and held in final fields that are never reassigned.
 */
package com.dormevio.zhiyue.android.view.navigation.impl;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.view.navigation.NavigationHandler;
import com.dormevio.zhiyue.android.view.navigation.config.NavigationConfig;

public class DefaultNavigationHandler implements NavigationHandler {

    private final ZhiyueApplication zhiyueApplication;

    private final NavigationConfig config;

    public DefaultNavigationHandler(ZhiyueApplication zhiyueApplication, NavigationConfig config) {
        this.zhiyueApplication = zhiyueApplication;
        this.config = config;
    }

}
