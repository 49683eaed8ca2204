package com.dormevio.zhiyue.android.utils.im;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.provider.IContainerItemProvider;

@NBSInstrumented
class CuttMessageListAdapter$4 implements View.OnLongClickListener {
   final CuttMessageListAdapter adapter;
   final UIMessage data;
   final int position;

   CuttMessageListAdapter$4(CuttMessageListAdapter adapter, UIMessage data, int position) {
      this.adapter = adapter;
      this.data = data;
      this.position = position;
   }

   @Override
   public boolean onLongClick(View view) {
      NBSActionInstrumentation.onLongClickEventEnter(view, this);
      boolean handled;
      // In multi-select mode a long press is consumed so no menu or listener fires.
      if(this.adapter.isShowCheckbox()) {
         handled = true;
         NBSActionInstrumentation.onLongClickEventExit();
      } else {
         // A behavior listener takes precedence; the click listener is consulted only when no
         // behavior listener is set. A listener returning true ends handling before the provider
         // sees the event.
         if(RongContext.getInstance().getConversationBehaviorListener() != null) {
            if(RongContext.getInstance().getConversationBehaviorListener().onMessageLongClick(this.adapter.mContext, view, this.data.getMessage())) {
               handled = true;
               NBSActionInstrumentation.onLongClickEventExit();
               return handled;
            }
         } else if(RongContext.getInstance().getConversationClickListener() != null && RongContext.getInstance().getConversationClickListener().onMessageLongClick(this.adapter.mContext, view, this.data.getMessage())) {
            handled = true;
            NBSActionInstrumentation.onLongClickEventExit();
            return handled;
         }

         IContainerItemProvider.MessageProvider templateProvider;
         // Messages needing evaluation use the evaluate provider instead of the template
         // registered for the content class.
         if(this.adapter.getNeedEvaluate(this.data)) {
            templateProvider = RongContext.getInstance().getEvaluateProvider();
         } else {
            templateProvider = RongContext.getInstance().getMessageTemplate(this.data.getContent().getClass());
         }

         IContainerItemProvider.MessageProvider provider;
         if(templateProvider != null) {
            provider = (IContainerItemProvider.MessageProvider)templateProvider;
         } else {
            provider = null;
         }

         if(provider != null) {
            provider.onItemLongClick(view, this.position, this.data.getContent(), this.data);
         }

         // The long press is reported as handled even when no provider was found.
         handled = true;
         NBSActionInstrumentation.onLongClickEventExit();
      }

      return handled;
   }
}
