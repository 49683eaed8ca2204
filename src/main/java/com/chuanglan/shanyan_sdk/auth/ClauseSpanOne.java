/*
 * Makes the operator privacy name in the privacy sentence clickable and styled. A tap reports
 * index 0 to whichever GlobalState listeners are set, then opens CTCCPrivacyProtocolActivity with
 * this span's url. Unlike the other clause spans, it uses the label itself as the page title and
 * never reads the config's clause titles. PrivacyTextBuilder attaches it on every call. Its color
 * and underline follow the same rules as the other clause spans.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.chuanglan.shanyan_sdk.GlobalState;
import com.chuanglan.shanyan_sdk.utils.LogUtils;
import com.chuanglan.shanyan_sdk.view.CTCCPrivacyProtocolActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
final class ClauseSpanOne extends ClickableSpan {
    final String label;
    final String description;
    final Context context;
    final String url;
    final PrivacyUiConfig config;
    final int color;

    /**
     * The parameter order differs from the other clause spans: context and url come before config.
     */
    ClauseSpanOne(String label, String description, Context context, String url, PrivacyUiConfig config, int color) {
        this.label = label;
        this.description = description;
        this.context = context;
        this.url = url;
        this.config = config;
        this.color = color;
    }
    @Override
    public void onClick(View widget) {
        // The exit hook runs after the try block, so the pair stays balanced even when the body
        // throws.
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        try {
            if (GlobalState.privacyClickListener != null) {
                // Index 0 identifies the privacy name. A null label reaches the listener as the
                // text "null".
                GlobalState.privacyClickListener.onDetail(0, "" + label, description);
            }
            if (GlobalState.actionListener != null) {
                GlobalState.actionListener.onProgress(1, 0, label + "|" + description);
            }
            Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", label);
            // NEW_TASK is needed when context is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.logError("ExceptionShanYanTask","clickableSpan1--Exception_e=" + e.toString());
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        try{
            if (config != null) {
                if (config.isPrivacyUnderline()) {
                    ds.setUnderlineText(true);
                } else {
                    ds.setUnderlineText(false);
                }
            } else {
                ds.setUnderlineText(false);
            }
            ds.setColor(color);
            ds.clearShadowLayer();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
