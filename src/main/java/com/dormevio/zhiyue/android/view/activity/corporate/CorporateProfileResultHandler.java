/*
 * Receives the corporate profile load result for CorporateHomeActivity and updates that activity's
 * shared fields. On failure it shows a toast and passes 0 to the load-failure helper. On success
 * it passes 8, builds a LocationHelper from the profile, and fills in the phone and title.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import android.text.TextUtils;

import com.dormevio.zhiyue.android.api.model.meta.VoCorporateProfile;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.CorporateProfileLoader;

class CorporateProfileResultHandler implements CorporateProfileLoader.CorporateProfileCallback {
  final CorporateHomeActivity activity;

  CorporateProfileResultHandler(CorporateHomeActivity corporateHomeActivity) {
    this.activity = corporateHomeActivity;
  }

  @Override // com.dormevio.zhiyue.android.view.coupon.CorporateProfileLoader.CorporateProfileCallback
  public void onBeginLoad() {
  }

  @Override // com.dormevio.zhiyue.android.view.coupon.CorporateProfileLoader.CorporateProfileCallback
  public void onResult(Exception e, VoCorporateProfile profile) {
    // An exception or a null profile counts as failure; 0 is the value of View.VISIBLE. This
    // branch runs before the check below on whether the activity is destroyed or finishing.
    if (e != null || profile == null) {
      ToastUtils.showMessage(this.activity.getActivity(), "加载失败");
      this.activity.loadFailedHelper.setVisibility(0, false);
      return;
    }
    if (this.activity.getActivity() == null || this.activity.getActivity().isDestroyed() || this.activity.getActivity().isFinishing()) {
      return;
    }
    this.activity.loadFailedHelper.setVisibility(8, false);
    // A new LocationHelper replaces any earlier one on each successful load.
    this.activity.locationHelper = new LocationHelper(this.activity.getActivity(), this.activity.contentView, this.activity.userId, profile);
    this.activity.locationHelper.loadActivities(true);
    if (profile.getCorporate() != null) {
      this.activity.corporateTelephone = profile.getCorporate().getTelephone();
      if (!TextUtils.isEmpty(profile.getCorporate().getName())) {
        this.activity.tvTitle.setText(profile.getCorporate().getName());
      }
    }
  }
}
