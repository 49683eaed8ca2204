/*
 * Query task that submits a business verification for the JS bridge. The name and business info
 * are fixed at construction. query reaches the app model through the application of the bridge's
 * activity and stores the server's NormalResultCode in the result holder.
 */
package com.dormevio.zhiyue.android.view.activity.corporate;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class BusinessVerifyTask extends AsyncQueryTask<NormalResultCode> {
  final String name;

  final String businessInfo;

  final CorporateAuthJsApi jsApi;

  BusinessVerifyTask(CorporateAuthJsApi corporateAuthJsApi, String str, String str2) {
    this.jsApi = corporateAuthJsApi;
    this.name = str;
    this.businessInfo = str2;
  }

  @Override // com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask
  protected void query(AsyncQueryTask<NormalResultCode>.QueryResult resultHolder) throws Exception {
    resultHolder.result = ((ZhiyueApplication) this.jsApi.activity.getApplication()).getAppModel().ticketsEditBusinessVerify(this.name, this.businessInfo);
  }
}
