package com.dormevio.zhiyue.android.view.activity.intent;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.model.ZhiyueBundle;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.utils.AppConfig;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;

/**
 * Opens an article's screen with what it may do (like, share, favor, comment), its clip and the
 * main tab to return to. The card atom that a screen is opened for travels as a ZhiyueBundle key
 * under "atom", as VideoListShowActivity.newIntent puts it.
 */
public class ArticleLauncher {

    /**
     * The extra holds the key that ZhiyueBundle.put returns, not the atom itself. getAtom reads it
     * back with getLongExtra.
     */
    public static final String EXTRA_ATOM = "atom";
    public static final String EXTRA_ENABLE_LIKE = "extra_enable_like";
    public static final String EXTRA_CAN_SHARE = "extra_can_share";
    public static final String EXTRA_CAN_FAVOR = "extra_can_favor";
    public static final String EXTRA_ENABLE_COMMENT = "extra_enable_cmt";
    public static final String EXTRA_OFFLINE_MODE = "extra_offline_mode";
    public static final String EXTRA_CLIP_ID = "extra_clip_id";
    public static final String EXTRA_ACTION = "extra_action";

    /**
     * launchMode is the intent flags the screen opens with.
     */
    public static void openArticle(Activity activity, int launchMode, CardMetaAtom atom, boolean enableLike,
                                   boolean canShare, boolean canFavor, boolean enableComment, boolean offlineMode,
                                   String clipId, int action) {
        Intent intent = new Intent(activity, ArticleForumActivity.class);
        // launchMode is added as intent flags, for example FLAG_ACTIVITY_CLEAR_TOP.
        intent.addFlags(launchMode);
        intent.putExtra(EXTRA_ATOM, ZhiyueBundle.getInstance().put(atom));
        intent.putExtra(EXTRA_ENABLE_LIKE, enableLike);
        // Unlike buildArticleIntent, this sets can-favor but not can-read, from-link, mark-read,
        // font step or tracking.
        intent.putExtra(EXTRA_CAN_SHARE, canShare);
        intent.putExtra(EXTRA_CAN_FAVOR, canFavor);
        intent.putExtra(EXTRA_ENABLE_COMMENT, enableComment);
        intent.putExtra(EXTRA_OFFLINE_MODE, offlineMode);
        intent.putExtra(EXTRA_CLIP_ID, clipId);
        intent.putExtra(EXTRA_ACTION, action);
        activity.startActivity(intent);
    }

    public static final String EXTRA_CAN_READ = "extra_can_read";
    public static final String EXTRA_FROM_LINK = "extra_from_link";
    public static final String EXTRA_MARK_READ = "extra_mark_read";
    public static final String EXTRA_FONT_STEP = "extra_font_step";
    public static final String EXTRA_TRACKING = "extra_tracking";
    public static final String EXTRA_SHOW_NEXT = "extra_show_next";
    public static final String EXTRA_HAS_MORE = "extra_has_more";

    /**
     * Opens the article of a feed (the card, with how it was reached) at its action: what it
     * allows (like, share, reading, comments), whether it came from a link, is to be marked read,
     * its font step and whether its reading is tracked.
     */
    public static void startArticle(Activity activity, AppConfig appData, CardMetaAtom atom, boolean enableLike,
                                    boolean canShare, boolean canRead, boolean enableComment, boolean offlineMode,
                                    String clipId, int action, boolean fromLink, boolean markRead, int fontStep,
                                    boolean tracking) {
        activity.startActivity(buildArticleIntent(activity, atom, enableLike, canShare, canRead, enableComment,
                offlineMode, clipId, action, fromLink, markRead, fontStep, tracking));
    }

    /**
     * As startArticle, from a list that can open its next article (showNext, hasMore).
     */
    public static void startArticleWithNext(Activity activity, AppConfig appData, CardMetaAtom atom,
                                            boolean enableLike, boolean canShare, boolean canRead,
                                            boolean enableComment, boolean offlineMode, String clipId, int action,
                                            boolean fromLink, boolean markRead, int fontStep, boolean tracking,
                                            boolean showNext, boolean hasMore) {
        Intent intent = buildArticleIntent(activity, atom, enableLike, canShare, canRead, enableComment, offlineMode,
                clipId, action, fromLink, markRead, fontStep, tracking);
        // The next-article extras are added on top of the common ones.
        intent.putExtra(EXTRA_SHOW_NEXT, showNext);
        intent.putExtra(EXTRA_HAS_MORE, hasMore);
        activity.startActivity(intent);
    }

    /**
     * Shared by startArticle and startArticleWithNext, so both open the screen with the same
     * extras.
     */
    static Intent buildArticleIntent(Activity activity, CardMetaAtom atom, boolean enableLike, boolean canShare,
                                     boolean canRead, boolean enableComment, boolean offlineMode, String clipId,
                                     int action, boolean fromLink, boolean markRead, int fontStep, boolean tracking) {
        Intent intent = new Intent(activity, ArticleForumActivity.class);
        intent.putExtra(EXTRA_ATOM, ZhiyueBundle.getInstance().put(atom));
        intent.putExtra(EXTRA_ENABLE_LIKE, enableLike);
        intent.putExtra(EXTRA_CAN_SHARE, canShare);
        intent.putExtra(EXTRA_CAN_READ, canRead);
        intent.putExtra(EXTRA_ENABLE_COMMENT, enableComment);
        intent.putExtra(EXTRA_OFFLINE_MODE, offlineMode);
        intent.putExtra(EXTRA_CLIP_ID, clipId);
        intent.putExtra(EXTRA_ACTION, action);
        intent.putExtra(EXTRA_FROM_LINK, fromLink);
        intent.putExtra(EXTRA_MARK_READ, markRead);
        intent.putExtra(EXTRA_FONT_STEP, fontStep);
        intent.putExtra(EXTRA_TRACKING, tracking);
        return intent;
    }

    /**
     * The atom of the intent, or null.
     */
    public static CardMetaAtom getAtom(Intent intent) {
        // A missing extra reads as key 0.
        Object atom = ZhiyueBundle.getInstance().peek(intent.getLongExtra(EXTRA_ATOM, 0));
        // Anything that is not a CardMetaAtom, including null, gives null.
        return atom instanceof CardMetaAtom ? (CardMetaAtom) atom : null;
    }
}
