/*
 * Handles a long press on a card item. Only when the app model has a user who is an admin, and the
 * atom carries a clip with meta, does it ask the outer view to confirm deleting the article by
 * title, item id and clip meta id, and report the press as consumed. Each return path first makes
 * the instrumentation exit call.
 */
package com.dormevio.zhiyue.android.view.activity.main.card;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class CardLongClickListener implements View.OnLongClickListener {

    final CardListView.CardAdapter owner;
    final CardMetaAtom atom;

    CardLongClickListener(CardListView.CardAdapter owner, CardMetaAtom atom) {
        this.owner = owner;
        this.atom = atom;
    }

    @Override
    public boolean onLongClick(View view) {
        NBSActionInstrumentation.onLongClickEventEnter(view, this);
        // getUser() is called twice; the null test on the first call guards the isAdmin call on
        // the second, and a missing user counts as not an admin.
        if (owner.outer.host.getAppModel().getUser() != null && owner.outer.host.getAppModel().getUser().isAdmin()) {
            // The clip and its meta must both exist because the meta id is one of the three values
            // handed to confirmDelete.
            if (atom.getClip() != null && atom.getClip().getMeta() != null) {
                owner.outer.confirmDelete(atom.getArticleTitle(), atom.getArticle().getItemId(), atom.getClip()
                        .getMeta().getId());
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            NBSActionInstrumentation.onLongClickEventExit();
        } else {
            NBSActionInstrumentation.onLongClickEventExit();
        }
        // Returns false when no delete dialog is shown, so the long press is not reported as consumed.
        return false;
    }
}
