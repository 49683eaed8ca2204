/*
 * Query task that saves the edited corporate profile. It may first upload a newly picked logo,
 * then sends the id, shop name, logo, description, address, lbs and telephone from
 * CorporateHomeEditActivity to the app model's corporateUpdate.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class CorporateUpdateTask extends AsyncQueryTask<NormalResultCode> {
  final CorporateHomeEditActivity activity;

  CorporateUpdateTask(CorporateHomeEditActivity corporateHomeEditActivity) {
    this.activity = corporateHomeEditActivity;
  }

  @Override // com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask
  protected void query(AsyncQueryTask<NormalResultCode>.QueryResult resultHolder) throws Exception {
    // verified merchants keep their current logo
    if (!(this.activity.corporateAuth == 1 || this.activity.logoPicker == null || this.activity.logoPicker.getImageInfos() == null)) {
      // The upload result overwrites activity.logo before the update call, so the update sends the
      // new value; when the upload is skipped, the logo the activity already holds is sent.
      this.activity.logo = uploadImages(this.activity.logoPicker.getImageInfos(), ",");
    }
    resultHolder.result = ZhiyueApplication.getInstance().getAppModel().corporateUpdate(this.activity.id, this.activity.shopName, this.activity.logo, this.activity.desc, this.activity.address, this.activity.lbs, this.activity.telephone);
  }
}
