/*
 * Handles an article action from a card row in two steps. First it records a statistics click
 * location keyed by the clip metadata item id: "article_top" for list type 2, "cl_list" for list
 * type 0, and nothing for other types. Then it works out the item's feed position from the
 * adapter's header and insertion state. For mixed feed items that carry an article, it runs an
 * article-view tracking task built by the adapter's launcher.
 */
package com.dormevio.zhiyue.android.view.activity.card;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.FeedInfoBvo;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.utils.EventTracker;
import com.dormevio.zhiyue.android.view.commen.ArticleActionHandler;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

class CardArticleHandler extends ArticleActionHandler {
    final CardListAdapter outer;
    final CardMetaAtom atom;
    final int listType;
    final int position;

    CardArticleHandler(CardListAdapter outer, CardMetaAtom atom, int listType, int position) {

        this.outer = outer;
        this.atom = atom;
        this.listType = listType;
        this.position = position;
    }


    @Override
    public void articleHandle(VoArticleDetail article, ClipMeta clipMeta, FeedInfoBvo fi) {

        if (atom.getClip() != null && atom.getClip().getMeta() != null) {
            if (listType == 2) {
                ZhiyueApplication.getInstance().getDataStatistic().setCurrentCl(
                        "article_top",
                        atom.getClip().getMeta().getItemId());

            } else if (listType == 0) {
                ZhiyueApplication.getInstance().getDataStatistic().setCurrentCl(
                        "cl_list",
                        atom.getClip().getMeta().getItemId());
            }
        }


        // The local position shadows the field. It is the adapter position minus 2 when headers
        // exist, otherwise 0. For example, with headers and position 7 it becomes 5. If
        // insertPosition is 3, insertCount is positive and 7 >= 4, it drops to 4. The check below
        // reads the field, not the adjusted value.
        int position = outer.hasHeaders() ? this.position - 2 : 0;
        if (outer.insertPosition > 0 && outer.insertCount > 0 && this.position >= outer.insertPosition + 1)
            position--;

        if(atom.getMixFeedItemBvo() != null && atom.getMixFeedItemBvo().getArticle() != null) {
            VoArticleDetail mixArticle = atom.getMixFeedItemBvo().getArticle();
            // An empty area id is passed when the mixed item has no area description.
            String areaId = atom.getMixFeedItemBvo().getAreaDesc() == null ? "" : atom.getMixFeedItemBvo().getAreaDesc().getAreaId();
            EventTracker.runTask(outer.launcher.createViewParams(mixArticle.getId(), outer.listTag, mixArticle.getPin() > 0, outer.insertPosition, position, ArticleViewTask.detailStatInfo(mixArticle), areaId));
        }

    }
}
