/*
 * Looks up the saved draft for the host activity's current clip id and, when one exists, passes it
 * to the activity's handler as a message whose what is 1.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.os.Message;

import com.dormevio.zhiyue.android.database.model.DraftRecord;

class ClipLoadRunnable implements Runnable {
   final HelpTougaoActivity hostActivity;

   ClipLoadRunnable(HelpTougaoActivity activity) {
      this.hostActivity = activity;
   }

   @Override
   public void run() {
      DraftRecord record = this.hostActivity.draftStore.queryByClipId(this.hostActivity.clipId);
      // No message is sent when no draft is found.
      if(record != null) {
         Message message = Message.obtain();
         message.obj = record;
         message.what = 1;
         this.hostActivity.handler.sendMessage(message);
      }

   }
}
