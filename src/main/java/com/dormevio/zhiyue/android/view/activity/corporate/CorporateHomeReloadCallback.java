/*
 * Retry hook for the corporate home page's load-failure view: each onReload call starts a fresh
 * profile load through CorporateHomeActivity.loadProfile.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper;

class CorporateHomeReloadCallback implements LoadFailedHelper.RefreshCallback {
  final CorporateHomeActivity activity;

  CorporateHomeReloadCallback(CorporateHomeActivity corporateHomeActivity) {
    this.activity = corporateHomeActivity;
  }

  @Override // com.dormevio.zhiyue.android.view.activity.article.LoadFailedHelper.RefreshCallback
  public void onReload() {
    this.activity.loadProfile();
  }
}
