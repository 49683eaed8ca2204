/*
 * Query task that calls the app model's corporateDownlevel for the user shown in
 * CorporateHomeActivity and hands the resulting NormalResultCode back through the AsyncQueryTask
 * result holder.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class CorporateDownlevelTask extends AsyncQueryTask<NormalResultCode> {
  final CorporateHomeActivity activity;

  CorporateDownlevelTask(CorporateHomeActivity corporateHomeActivity) {
    this.activity = corporateHomeActivity;
  }

  @Override // com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask
  protected void query(AsyncQueryTask<NormalResultCode>.QueryResult resultHolder) throws Exception {
    // userId is read from the activity when query runs, not when the task is built.
    resultHolder.result = ZhiyueApplication.getInstance().getAppModel().corporateDownlevel(this.activity.userId);
  }
}
