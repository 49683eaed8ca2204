/*
 * Reload callback for the clerk screen's load-failed view; pressing reload reruns loadClerks on
 * the activity.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;

class ClerkListReloadListener implements LoadFailedHelper.RefreshCallback {
    final ClerkManagerActivity activity;

    ClerkListReloadListener(ClerkManagerActivity clerkManagerActivity) {
        this.activity = clerkManagerActivity;
    }

    @Override
    public void onReload() {
        this.activity.loadClerks();
    }
}
