/*
 * Click handler that asks the host activity's image picker to choose from the album. The click is
 * wrapped in the NBS instrumentation enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TougaoSecondaryClickListener implements View.OnClickListener {
   final HelpTougaoActivity hostActivity;

   TougaoSecondaryClickListener(HelpTougaoActivity activity) {
      this.hostActivity = activity;
   }

   @Override
   public void onClick(View view) {
      NBSActionInstrumentation.onClickEventEnter(view, this);
      this.hostActivity.imagePicker.pickFromAlbum();
      NBSActionInstrumentation.onClickEventExit();
   }
}
