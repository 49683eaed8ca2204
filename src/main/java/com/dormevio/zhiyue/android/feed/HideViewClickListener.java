/*
 * Hides the owner's dismissible view on click.
 */
package com.dormevio.zhiyue.android.feed;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 *点击后隐藏视图 的listener
 */
@NBSInstrumented
class HideViewClickListener implements View.OnClickListener {

    final ArticleRenderer owner;

    HideViewClickListener(ArticleRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // GONE rather than INVISIBLE, so the view also gives up its layout space; nothing in this
        // listener shows it again.
        owner.dismissibleView.setVisibility(View.GONE);
        NBSActionInstrumentation.onClickEventExit();
    }
}
