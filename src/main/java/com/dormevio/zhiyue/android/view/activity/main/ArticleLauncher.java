package com.dormevio.zhiyue.android.view.activity.main;

import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.view.coupon.ArticleViewTask;

/**
 * What a channel of the main screen does with its list: load it (reload), refresh it, load its
 * next page, clear it, and open one of its items; and the view record of an opened item.
 */
public abstract class ArticleLauncher {

    /**
     * The view record of an item of a channel: a pinned item ("t") or another ("c"), under the
     * channel's clip, at its position.
     */
    public static ArticleViewTask.ViewArticleParams buildViewEvent(String articleId, GridMenuParams channel, boolean pin,
                                                                   int insertPosition, int position,
                                                                   ArticleViewTask.ArticleCatType catType) {
        // A null channel gives an empty list tag; the area is always empty here.
        return createViewParams(articleId, channel == null ? "" : channel.clipId, pin, insertPosition, position, catType, "");
    }

    /**
     * The view record of an item of a list (its tag names the list), in its area.
     */
    public static ArticleViewTask.ViewArticleParams createViewParams(String articleId, String listTag, boolean pin,
                                                                     int insertPosition, int position,
                                                                     ArticleViewTask.ArticleCatType catType, String areaId) {
        // Null list tag and area become empty strings, so the record never holds null for them.
        // articleId is passed as given. Example: pin true gives "t", pin false gives "c".
        return new ArticleViewTask.ViewArticleParams(pin ? "t" : "c", listTag == null ? "" : listTag, articleId, position,
                catType, areaId == null ? "" : areaId);
    }

    /**
     * Empties the list (showTitle: whether its items show their titles).
     */
    public abstract void resetList(boolean showTitle);

    public abstract void onFrameVisible();

    public abstract void openAtom(CardMetaAtom atom);

    public abstract void loadMore();

    /**
     * Loads the first page: honorCache shows what the model holds when it has it; sameShowType
     * keeps the list's rows as they are shown.
     */
    public abstract void reload(boolean sameShowType, boolean honorCache);

    /**
     * Loads the first page anew; menualRefresh shows the pull indicator while it loads.
     */
    public abstract void refresh(boolean menualRefresh);
}
