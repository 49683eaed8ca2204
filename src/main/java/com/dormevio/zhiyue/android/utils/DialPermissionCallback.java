package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Permission callback that starts the stored intent once permission is reported granted, and shows
 * a toast if starting it throws. A denial does nothing.
 */
final class DialPermissionCallback implements com.hjq.permissions.OnPermission {

  final Context context;
  final Intent intent;

  DialPermissionCallback(Context context, Intent intent) {
    this.context = context;
    this.intent = intent;
  }

  @Override
  public void hasPermission(List<String> permissions, boolean all) {
    try {
      context.startActivity(intent);
    } catch (Exception e) {
      ToastUtils.showMessage(context, "无法拨打");
    }
  }

  @Override
  public void noPermission(List<String> permissions, boolean never) {
  }

}
