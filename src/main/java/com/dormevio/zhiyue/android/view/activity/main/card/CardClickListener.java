/*
 * Handles a tap on a card item. It asks the frame event of the adapter's outer view to open the
 * atom, then sends EventTracker a view event for that article. Instrumentation enter and exit
 * calls wrap both steps.
 */
package com.dormevio.zhiyue.android.view.activity.main.card;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.view.activity.main.ArticleLauncher;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CardClickListener implements View.OnClickListener {

    final CardListView.CardAdapter owner;
    final CardMetaAtom atom;

    CardClickListener(CardListView.CardAdapter owner, CardMetaAtom atom) {
        this.owner = owner;
        this.atom = atom;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        owner.outer.frameEvent.openAtom(atom);
        // The channel comes from the outer view, while the article id, pin flag and article come
        // from the atom; the two zero arguments are passed as they stand.
        EventTracker.track(ArticleLauncher.buildViewEvent(atom.getArticleId(), owner.outer.channel, atom.isPin(), 0, 0,
                ArticleViewTask.from(atom.getArticle())));
        NBSActionInstrumentation.onClickEventExit();
    }
}
