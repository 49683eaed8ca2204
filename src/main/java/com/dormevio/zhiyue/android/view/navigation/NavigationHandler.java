package com.dormevio.zhiyue.android.view.navigation;

/**
 * Handles the navigation of a screen with its navigation settings.
 */
public interface NavigationHandler {
}
