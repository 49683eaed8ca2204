/*
 * Makes one link in the privacy sentence clickable and styled. A tap reports index 1 to whichever
 * GlobalState listeners are set. It then opens CTCCPrivacyProtocolActivity with this span's url
 * and a title from the first entry of the config's clause titles. PrivacyTextBuilder attaches it
 * over the first extra clause name, only when that clause is present. The link is drawn in the
 * given color and is underlined only when the config enables it.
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
final class ClauseSpanTwo extends ClickableSpan {
    final String label;
    final String description;
    final PrivacyUiConfig config;
    final Context context;
    final String url;
    final int color;

    ClauseSpanTwo(String label, String description, PrivacyUiConfig config, Context context, String url, int color) {
        this.label = label;
        this.description = description;
        this.config = config;
        this.context = context;
        this.url = url;
        this.color = color;
    }

    @Override
    public void onClick(View widget) {
        // The exit hook after the try block keeps this enter call balanced when the body throws.
        NBSActionInstrumentation.onClickEventEnter(widget, this);
        try {
            if (GlobalState.privacyClickListener != null) {
                // A null label arrives at the listener as the text "null", because of the "" +
                // prefix.
                GlobalState.privacyClickListener.onDetail(1, "" + label, description);
            }
            if (GlobalState.actionListener != null) {
                GlobalState.actionListener.onProgress(1, 1, label + "|" + description);
            }
            // Index 0 is used, so any non-empty title array supplies the title. A null or empty
            // array falls back to the label.
            String[] nameList = config.getClauseTitles();
            String clauseOne = "";
            if (nameList != null && nameList.length > 0) {
                clauseOne = nameList[0];
            } else {
                clauseOne = label;
            }

            Intent intent = new Intent(context, CTCCPrivacyProtocolActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", clauseOne);
            // NEW_TASK lets the launch work from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.logError("ExceptionShanYanTask","clickableSpan2--Exception_e=" + e.toString());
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
