/*
 * Reacts to a contact save by showing the header progress view while it runs. When the save
 * succeeds, it continues to the host activity's service submission, and otherwise it reports the
 * problem as a toast or an error message.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.user.Contact;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.ContactLoader;

class ContactSaveCallback implements ContactLoader.ContactCallback {
   final HelpTougaoActivity hostActivity;

   ContactSaveCallback(HelpTougaoActivity activity) {
      this.hostActivity = activity;
   }

   @Override
   public void onBegin() {
      this.hostActivity.findViewById(R.id.header_progress).setVisibility(0);
   }

   @Override
   public void onResult(Exception error, Contact contact) {
      // The progress view is hidden before branching, so it clears whichever outcome follows.
      this.hostActivity.findViewById(R.id.header_progress).setVisibility(8);
      if(error != null) {
         ToastUtils.showErrorToast(this.hostActivity.getActivity(), error);
      } else if(contact == null) {
         this.hostActivity.showErrorMessage(this.hostActivity.getString(R.string.save_contact_failed));
      } else {
         this.hostActivity.submitToService();
      }

   }
}
