/*
 * Click handler tied to one tag position: a click selects that tag on the tag view, using an index
 * fixed when the listener is made.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class TagClickListener implements View.OnClickListener {
    final NormalListTagView tagView;
    /**
     * Captured at construction and never changed, so each listener always selects the same tag.
     */
    final int               index;

    TagClickListener(NormalListTagView tagView,int index) {
        this.tagView = tagView;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        tagView.selectTag(index);
        NBSActionInstrumentation.onClickEventExit();
    }
}
