/*
 * Saves the host activity's current draft to the database each time it runs.
 */
package com.dormevio.zhiyue.android.view.activity.help;

class TougaoRefreshRunnable implements Runnable {
   final HelpTougaoActivity hostActivity;

   TougaoRefreshRunnable(HelpTougaoActivity activity) {
      this.hostActivity = activity;
   }

   @Override
   public void run() {
      this.hostActivity.saveDraftToDb();
   }
}
