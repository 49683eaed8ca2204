/*
 * Clickable text span that opens the user protocol page in InAppWebActivity. The page is titled
 * with the vip_login_protocol string and loads ApiConfig.USER_PROTOCOL_URL.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.params.ApiConfig;
import com.dormevio.zhiyue.android.view.activity.web.InAppWebActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class UserProtocolSpan extends ClickableSpan {
    final SplashActivityBase activity;
    final Context context;

    UserProtocolSpan(SplashActivityBase activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        // The context passed at construction resolves the title and starts the page, so it must
        // still be usable when the span is tapped.
        InAppWebActivity.start(context, context.getString(R.string.vip_login_protocol), ApiConfig.USER_PROTOCOL_URL, false, false, null, true);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Since super is not called, only the underline is turned off and the base link colour is
        // not applied.
        ds.setUnderlineText(false);
    }
}
