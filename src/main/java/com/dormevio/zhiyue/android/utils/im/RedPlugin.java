/*
 * Adds an entry with a fixed icon and title to the chat input extension panel. Tapping it opens
 * RedPacketCreateActivity for the conversation's target id and waits for a result under request
 * code 24, which onActivityResult here leaves unhandled.
 */
package com.dormevio.zhiyue.android.utils.im;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.vip.account.RedPacketCreateActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.plugin.IPluginModule;

public class RedPlugin implements IPluginModule {
   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent intent) {
   }

   @Override
   public void onClick(Fragment fragment, RongExtension extension) {
      // The id passed to the activity is the extension's current target id.
      extension.startActivityForPluginResult(RedPacketCreateActivity.createIntent(fragment.getContext(), extension.getTargetId()), 24, this);
   }

   @Override
   public Drawable obtainDrawable(Context context) {
      return ContextCompat.getDrawable(context, R.drawable.rc_ext_plugin_red);
   }

   @Override
   public String obtainTitle(Context context) {
      return "红包";
   }
}
