package com.dormevio.zhiyue.android.utils.im;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import io.rong.imkit.RongContext;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

@NBSInstrumented
class CuttMessageListAdapter$6 implements View.OnLongClickListener {
   final CuttMessageListAdapter adapter;
   final UIMessage data;

   CuttMessageListAdapter$6(CuttMessageListAdapter adapter, UIMessage data) {
      this.adapter = adapter;
      this.data = data;
   }

   @Override
   public boolean onLongClick(View view) {
      NBSActionInstrumentation.onLongClickEventEnter(view, this);
      boolean handled = true;
      // The user info falls back from the message, to the cache, to a bare record holding only the
      // sender id. With an empty sender id it may stay null.
      UserInfo userInfo = this.data.getUserInfo();
      if(!TextUtils.isEmpty(this.data.getSenderUserId())) {
         if(userInfo == null) {
            userInfo = RongUserInfoManager.getInstance().getUserInfo(this.data.getSenderUserId());
         }

         if(userInfo == null) {
            userInfo = new UserInfo(this.data.getSenderUserId(), (String)null, (Uri)null);
         }
      }

      // For own messages only one listener is asked, behavior first, and its answer becomes the
      // result; with neither listener the result stays true.
      if(this.data.getMessageDirection().equals(Message.MessageDirection.SEND)) {
         if(RongContext.getInstance().getConversationBehaviorListener() != null) {
            handled = RongContext.getInstance().getConversationBehaviorListener().onUserPortraitLongClick(this.adapter.mContext, this.data.getConversationType(), userInfo);
            NBSActionInstrumentation.onLongClickEventExit();
         } else if(RongContext.getInstance().getConversationClickListener() != null) {
            handled = RongContext.getInstance().getConversationClickListener().onUserPortraitLongClick(this.adapter.mContext, this.data.getConversationType(), userInfo, this.data.getTargetId());
            NBSActionInstrumentation.onLongClickEventExit();
         } else {
            NBSActionInstrumentation.onLongClickEventExit();
         }
      } else if(RongContext.getInstance().getConversationBehaviorListener() != null && (RongContext.getInstance().getConversationBehaviorListener().onUserPortraitLongClick(this.adapter.mContext, this.data.getConversationType(), userInfo) || RongContext.getInstance().getConversationClickListener() != null && RongContext.getInstance().getConversationClickListener().onUserPortraitLongClick(this.adapter.mContext, this.data.getConversationType(), userInfo, this.data.getTargetId()))) {
         if(RongContext.getInstance().getConversationBehaviorListener() != null && RongContext.getInstance().getConversationClickListener() != null) {
            if((RongContext.getInstance().getConversationBehaviorListener() == null || RongContext.getInstance().getConversationBehaviorListener().onUserPortraitLongClick(this.adapter.mContext, this.data.getConversationType(), userInfo)) && (RongContext.getInstance().getConversationClickListener() == null || RongContext.getInstance().getConversationClickListener().onUserPortraitLongClick(this.adapter.mContext, this.data.getConversationType(), userInfo, this.data.getTargetId())) || !RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_mentioned_message) || !this.data.getConversationType().equals(Conversation.ConversationType.GROUP) && !this.data.getConversationType().equals(Conversation.ConversationType.DISCUSSION)) {
               NBSActionInstrumentation.onLongClickEventExit();
            } else {
               RongMentionManager.getInstance().mentionMember(this.data.getConversationType(), this.data.getTargetId(), this.data.getSenderUserId());
               NBSActionInstrumentation.onLongClickEventExit();
            }
         } else if(RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_mentioned_message) && (this.data.getConversationType().equals(Conversation.ConversationType.GROUP) || this.data.getConversationType().equals(Conversation.ConversationType.DISCUSSION))) {
            RongMentionManager.getInstance().mentionMember(this.data.getConversationType(), this.data.getTargetId(), this.data.getSenderUserId());
            NBSActionInstrumentation.onLongClickEventExit();
         } else {
            NBSActionInstrumentation.onLongClickEventExit();
            // False lets the long press fall through when nothing consumed it and no mention
            // applies.
            handled = false;
         }
      } else if(RongContext.getInstance().getResources().getBoolean(R.bool.rc_enable_mentioned_message) && (this.data.getConversationType().equals(Conversation.ConversationType.GROUP) || this.data.getConversationType().equals(Conversation.ConversationType.DISCUSSION))) {
         RongMentionManager.getInstance().mentionMember(this.data.getConversationType(), this.data.getTargetId(), this.data.getSenderUserId());
         NBSActionInstrumentation.onLongClickEventExit();
      } else {
         NBSActionInstrumentation.onLongClickEventExit();
         handled = false;
      }

      return handled;
   }
}
