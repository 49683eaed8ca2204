/*
 * After a successful admin operation, continues submission by checking the contact phone. A
 * failure does nothing, so the flow stops there.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.dormevio.zhiyue.android.view.activity.admin.AdminOperation;

class TougaoSaveResultListener implements AdminOperation.AdminOperationListener {
   final HelpTougaoActivity hostActivity;

   TougaoSaveResultListener(HelpTougaoActivity activity) {
      this.hostActivity = activity;
   }

   @Override
   public void onSuccess() {
      this.hostActivity.checkContactPhoneThenSubmit();
   }

   @Override
   public void onFailed() {
   }
}
