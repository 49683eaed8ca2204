/*
 * Clickable text span that opens the children's privacy page in the in-app web activity, titled
 * with the privacy_children string, and draws its text without an underline.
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

/**
 * This class represent a clickable text.
 */
@NBSInstrumented
class ChildrenPrivacySpan extends ClickableSpan {

    final SplashActivityBase splashActivity;
    final Context context;

    ChildrenPrivacySpan(SplashActivityBase splashActivityBase, Context context) {

        this.splashActivity = splashActivityBase;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        InAppWebActivity.start(context,context.getString(R.string.privacy_children), ApiConfig.CHILDREN_PRIVACY_URL,false, false,null,true);
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super.updateDrawState is not called, so besides turning off the underline the span also
        // does not apply the link color to the paint.
        ds.setUnderlineText(false);
    }
}
