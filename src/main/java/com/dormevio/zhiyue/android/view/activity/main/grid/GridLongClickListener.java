/*
 * Handles a long press on a grid cell. For an admin user, and only when the atom has a clip with
 * meta, it opens the adapter's delete confirmation with the article title, item id and clip meta
 * id and reports the press as consumed. Each path ends the instrumentation span before returning.
 */
package com.dormevio.zhiyue.android.view.activity.main.grid;

import android.view.View;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class GridLongClickListener implements View.OnLongClickListener {

    final GridAdapter adapter;
    final CardMetaAtom atom;

    GridLongClickListener(GridAdapter adapter, CardMetaAtom atom) {
        this.adapter = adapter;
        this.atom = atom;
    }

    @Override
    public boolean onLongClick(View view) {
        NBSActionInstrumentation.onLongClickEventEnter(view, this);
        // A missing user counts as not an admin, so the press falls through to false.
        if (adapter.host.getAppModel().getUser() != null && adapter.host.getAppModel().getUser().isAdmin()) {
            // DeleteResultHandler later needs the clip meta id to drop the stored clip, so atoms
            // without one offer no delete.
            if (atom.getClip() != null && atom.getClip().getMeta() != null) {
                adapter.confirmDelete(atom.getArticleTitle(), atom.getArticle().getItemId(), atom.getClip().getMeta()
                        .getId());
                NBSActionInstrumentation.onLongClickEventExit();
                return true;
            }
            NBSActionInstrumentation.onLongClickEventExit();
        }else{
            NBSActionInstrumentation.onLongClickEventExit();
        }
        // Returns false when no delete dialog is shown, so the long press is not reported as consumed.
        return false;
    }
}
