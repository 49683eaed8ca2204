/*
 * Passes every touch event to the touched view's onTouchEvent and returns that result. On
 * ACTION_CANCEL it first calls ViewUtils.onTouchCanceled with the view given at construction,
 * which need not be the touched view.
 */
package com.dormevio.zhiyue.android.utils;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

final class CancelTouchListener implements View.OnTouchListener {

  final View view;
  final Context context;

  CancelTouchListener(View view, Context context) {
    this.view = view;
    this.context = context;
  }

  @Override
  public boolean onTouch(View view, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_CANCEL) {
      ViewUtils.onTouchCanceled(this.view, context, true);
    }
    return view.onTouchEvent(event);
  }
}
