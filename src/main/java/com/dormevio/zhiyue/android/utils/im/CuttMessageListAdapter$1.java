package com.dormevio.zhiyue.android.utils.im;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.imkit.model.UIMessage;

@NBSInstrumented
class CuttMessageListAdapter$1 implements View.OnClickListener {
   final CuttMessageListAdapter adapter;
   final UIMessage data;
   final CuttMessageListAdapter.ViewHolder holder;

   CuttMessageListAdapter$1(CuttMessageListAdapter adapter, UIMessage data, CuttMessageListAdapter.ViewHolder holder) {
      this.adapter = adapter;
      this.data = data;
      this.holder = holder;
   }

   @Override
   public void onClick(View view) {
      NBSActionInstrumentation.onClickEventEnter(view, this);
      // Only in multi-select mode does a tap toggle the message's checked state; outside it the
      // tap does nothing beyond the instrumentation calls.
      if(this.adapter.isShowCheckbox()) {
         boolean checked;
         if(!this.data.isChecked()) {
            checked = true;
         } else {
            checked = false;
         }

         // The model flag and the visible checkbox are set together so a recycled row shows the
         // same state as its data.
         this.data.setChecked(checked);
         this.holder.message_check.setChecked(checked);
         if(this.adapter.messageCheckedChanged != null) {
            boolean enable;
            // Enable turns true once at least one message is checked and back to false when the
            // last is unchecked.
            if(this.adapter.getCheckedMessage().size() > 0) {
               enable = true;
            } else {
               enable = false;
            }

            this.adapter.messageCheckedChanged.onCheckedEnable(enable);
         }
      }

      NBSActionInstrumentation.onClickEventExit();
   }
}
