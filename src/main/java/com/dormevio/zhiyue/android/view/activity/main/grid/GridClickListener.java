/*
 * Handles a tap on a grid cell. It asks the adapter's frame event to open the atom, then sends
 * EventTracker a view event built from the article id, the adapter's channel and the pin flag.
 * Instrumentation enter and exit calls wrap both steps.
 */
package com.dormevio.zhiyue.android.view.activity.main.grid;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.view.activity.main.ArticleLauncher;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GridClickListener implements View.OnClickListener {

    final GridAdapter adapter;
    final CardMetaAtom atom;

    GridClickListener(GridAdapter adapter, CardMetaAtom atom) {
        this.adapter = adapter;
        this.atom = atom;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The open is requested before the view event is tracked; the two zero arguments below are
        // passed as they stand.
        adapter.frameEvent.openAtom(atom);
        EventTracker.track(ArticleLauncher.buildViewEvent(atom.getArticleId(), adapter.channel, atom.isPin(), 0, 0,
                ArticleViewTask.from(atom.getArticle())));
        NBSActionInstrumentation.onClickEventExit();
    }
}
