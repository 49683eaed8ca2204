/*
 * Click handler that swaps the clicked view for the description block. It hides the clicked view
 * and shows the host activity's ll_lhut_desc view.
 */
package com.dormevio.zhiyue.android.view.activity.help;

import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class HideDescClickListener implements View.OnClickListener {
   final HelpTougaoActivity hostActivity;

   HideDescClickListener(HelpTougaoActivity activity) {
      this.hostActivity = activity;
   }

   @Override
   public void onClick(View view) {
      NBSActionInstrumentation.onClickEventEnter(view, this);
      // 8 and 0 are the View.GONE and View.VISIBLE constants.
      view.setVisibility(8);
      this.hostActivity.findViewById(R.id.ll_lhut_desc).setVisibility(0);
      NBSActionInstrumentation.onClickEventExit();
   }
}
