/*
 * Opens the article screen from three kinds of start: a link that must first be loaded in the
 * background, an already fetched ArticleBvo, or a built Article. The link entry points reject
 * blank links, show a loading toast and run LoadArticleTask, which calls back into gotoArticle.
 * gotoArticle builds an Article with ArticleBuilder and then runs the same steps as openArticle.
 * Those steps wrap the article in a CardMetaAtom, derive permission flags, merge entry data from
 * linkParam, mixFeedItem and the arguments, enrich a matching sticky ad-click event, and launch
 * through ArticleLauncher. The fields set by the constructors carry context that every jump made
 * through one instance shares.
 */
package com.dormevio.zhiyue.android.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;
import com.dormevio.zhiyue.android.api.model.meta.GotoArticleExtra;
import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;
import com.dormevio.zhiyue.android.model.ref.AdClickEvent;
import com.dormevio.zhiyue.android.model.manager.ArticleBuilder;
import com.dormevio.zhiyue.android.model.meta.article.Article;
import com.dormevio.zhiyue.android.model.meta.card.CardMetaAtom;
import com.dormevio.zhiyue.android.service.ArticleService;
import com.dormevio.zhiyue.android.view.activity.intent.ArticleLauncher;
import com.dormevio.zhiyue.android.view.activity.article.topic.bean.SubjectArticleInfo;
import com.dormevio.zhiyue.android.view.commen.FeedActionHandler;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

import de.greenrobot.event.EventBus;

public class ArticleJumper {

  private final String TAG = "ArticleJumper";

  Activity activity;
  ZhiyueApplication application;
  /**
   * LoadArticleTask reads this field directly from the jumper to fetch and parse article JSON.
   */
  ArticleService articleService;
  /**
   * This flag is forwarded to ArticleLauncher. It is copied once at construction, from the
   * application unless the two-argument constructor supplies it.
   */
  boolean offlineMode;
  /**
   * Optional. It is notified on a blank link in loadAndJumpToLink, and LoadArticleTask also calls
   * it after gotoArticle returns.
   */
  JumpCallback jumpCallback;

  /**
   * When non-null, articles open through startArticleWithNext with its showNext and hasMore
   * values. Only the four-argument constructor sets it.
   */
  GotoArticleExtra gotoExtra;

  /**
   * This feed item's entry fields are written onto every card this instance opens.
   */
  MixFeedItemBvo mixFeedItem;

  /**
   * Only its isTracking result is used; a null handler counts as not tracking.
   */
  FeedActionHandler.ActionHandler actionHandler;

  /**
   * Each card holds this object by reference, not a copy, so the entry and comment-anchor writes
   * in gotoArticle and openArticle change it for all later jumps through this instance.
   */
  private CardMetaAtom.LinkParam linkParam;

  public ArticleJumper(Activity activity) {
    this.activity = activity;
    this.application = (ZhiyueApplication) activity.getApplication();
    this.articleService = new ArticleService(application.getAppModel());
    this.offlineMode = application.isOfflineMode();
  }

  /**
   * Lets the caller choose offline mode instead of reading it from the application.
   */
  public ArticleJumper(Activity activity, boolean offlineMode) {
    this.activity = activity;
    this.application = (ZhiyueApplication) activity.getApplication();
    this.articleService = new ArticleService(application.getAppModel());
    this.offlineMode = offlineMode;
  }

  public ArticleJumper(Activity activity, MixFeedItemBvo mixFeedItem) {
    this(activity);
    this.mixFeedItem = mixFeedItem;
  }

  public ArticleJumper(Activity activity, JumpCallback jumpCallback) {
    this.activity = activity;
    this.application = (ZhiyueApplication) activity.getApplication();
    this.articleService = new ArticleService(application.getAppModel());
    this.offlineMode = application.isOfflineMode();
    this.jumpCallback = jumpCallback;
  }

  public ArticleJumper(Activity activity, MixFeedItemBvo mixFeedItem,
      FeedActionHandler.ActionHandler actionHandler) {
    this(activity);
    this.mixFeedItem = mixFeedItem;
    this.actionHandler = actionHandler;
  }

  public ArticleJumper(Activity activity, CardMetaAtom.LinkParam linkParam) {
    this.linkParam = linkParam;
    this.activity = activity;
    this.application = (ZhiyueApplication) activity.getApplication();
    this.articleService = new ArticleService(application.getAppModel());
    this.offlineMode = application.isOfflineMode();
  }

  /**
   * This is the only constructor that sets gotoExtra, which switches launching to
   * startArticleWithNext.
   */
  public ArticleJumper(Activity activity, JumpCallback jumpCallback,
      MixFeedItemBvo mixFeedItemBvo, GotoArticleExtra gotoExtra) {
    this.activity = activity;
    this.application = (ZhiyueApplication) activity.getApplication();
    this.articleService = new ArticleService(application.getAppModel());
    this.offlineMode = application.isOfflineMode();
    this.jumpCallback = jumpCallback;
    this.mixFeedItem = mixFeedItemBvo;
    this.gotoExtra = gotoExtra;
  }

  // 跳转至文章详情页scope 为 1
  public void jumpToLink(String link) {
    jumpToLinkWithFlags(link, false, 1, 0);
  }

  /**
   * 跳转到hash具体的楼层
   *
   * @param link
   * @param refresh
   * @param scope
   * @param hash
   */
  public void jumpToLinkAt(final String link, final boolean refresh, final int scope,
                             final long hash) {
    // The hash becomes the card's atCommentId. mainTabIndex 0 makes gotoArticle fall back to the
    // article's own action.
    loadAndJumpToLink(link, refresh, scope, 0, false, false, 0, null, hash);
  }

  public void jumpToLinkSimple(String link, boolean forceRefresh, int scope) {
    jumpToLinkWithFlags(link, forceRefresh, scope, 0);
  }

  public void jumpToLinkWithFlags(String link, boolean forceRefresh,
                                  int scope, int mainTabIndex) {
    jumpToLinkWithFlag(link, forceRefresh, scope, mainTabIndex, false);
  }

  public void jumpToLinkWithFlag(String link, boolean forceRefresh, int scope, int mainTabIndex,
      boolean fromAd) {
    jumpToLinkWithOptions(link, forceRefresh, scope, mainTabIndex, fromAd, false, 0);
  }

  public void jumpToLinkWithOptions(String link, boolean forceRefresh,
      int scope, int mainTabIndex, boolean fromAd, boolean isFromActiveBoard, int from_type) {
    loadAndJumpToLink(link, forceRefresh, scope, mainTabIndex, fromAd, isFromActiveBoard, from_type, null, 0);
  }


  public void loadAndJumpToLink(String link, boolean forceRefresh, int scope, int mainTabIndex,
      boolean fromAd, boolean isFromActiveBoard, int from_type, String entry,
      long hash) {
    // Unlike jumpToLinkInBackground, jumpToLinkWithEntry and jumpToLinkByEntryAsync, this
    // blank-link path also notifies jumpCallback.
    if (StringUtils.isBlank(link)) {
      ToastUtils.showMessage(activity, "链接不存在");

      if (jumpCallback != null)
        jumpCallback.onJumpFailed();

      return;
    }
    ToastUtils.showMessageIfNotNull(activity, "加载中，请稍候...");

    // The task forwards its arguments to gotoArticle by position. mainTabIndex stays mainTabIndex,
    // fromAd arrives as fromLink, isFromActiveBoard arrives as markRead, and from_type arrives as
    // fontStep.
    LoadArticleTask task = new LoadArticleTask(this,
        link, forceRefresh, scope, mainTabIndex, fromAd, isFromActiveBoard, from_type, entry,
        hash);
    task.execute();
  }

  /**
   * Does the same load as loadAndJumpToLink, but without entry, comment anchor or callback
   * notification. fromAd reaches gotoArticle as fromLink.
   */
  public void jumpToLinkInBackground(String link, boolean forceRefresh, int scope,
      int mainTabIndex, boolean fromAd) {
    if (StringUtils.isBlank(link)) {
      ToastUtils.showMessage(activity, "链接不存在");
      return;
    }
    ToastUtils.showMessage(activity, "加载中，请稍候...");

    LoadArticleTask task = new LoadArticleTask(this, link,
        forceRefresh, scope, mainTabIndex, fromAd, false, 0, null, 0);
    task.execute();
  }

  /**
   * The entry goes through the task into the card's link parameters, unless mixFeedItem has a
   * non-blank entry of its own.
   */
  public void jumpToLinkWithEntry(String link, boolean forceRefresh, int scope,
      int mainTabIndex, boolean fromAd, String entry) {
    if (StringUtils.isBlank(link)) {
      ToastUtils.showMessage(activity, "链接不存在");
      return;
    }
    ToastUtils.showMessage(activity, "加载中，请稍候...");

    LoadArticleTask task = new LoadArticleTask(this,
        link, forceRefresh, scope, mainTabIndex, fromAd, false, 0, entry, 0);
    task.execute();
  }

  public void jumpToArticle(ArticleBvo article, int mainTabIndex, boolean fromLink) {
    jumpToArticleOptions(article, mainTabIndex, fromLink, false, 0);
  }

  public void jumpToArticleMarked(ArticleBvo article, int mainTabIndex, boolean fromLink) {
    jumpToArticleOptions(article, mainTabIndex, fromLink, true, 0);
  }

  public void jumpToArticleOptions(ArticleBvo article, int mainTabIndex, boolean fromLink,
      boolean markRead, int fontStep) {
    gotoArticle(article, mainTabIndex, fromLink, markRead, fontStep, null, 0);
  }

  public void gotoArticle(ArticleBvo article, int mainTabIndex, boolean fromLink,
      boolean markRead, int fontStep, String entry, long hash) {
    // A null article lands here, which is also what LoadArticleTask passes when parsing failed.
    if (article != null) {
      if (article.isDeleted()) {
        ToastUtils.showMessage(activity, "文章已被删除，不能查看");
      } else {
        Article articleObj;
        // If ArticleBuilder throws, the error is logged, traced and reported under the article id,
        // and the jump is dropped without any toast.
        try {
          TraceUtils.trace("21、ArticleJumper gotoArticleAction ");
          articleObj = ArticleBuilder.make(article, null, application.getHtmlParserImpl(),
              application.getAppModel().getMaxArticleImageWidth());
        } catch (Exception e) {
          LogUtils.logErrorWithTrace(TAG, "gotoArticleAction error : ", e);
          TraceUtils.trace("20、ArticleJumper gotoArticleAction exception");
          StatisticsHelper.ErrorReporter.report(article.getId(), e);
          return;
        }
        TraceUtils.trace("22、ArticleJumper gotoArticleAction ");
        if (articleObj != null) {
          CardMetaAtom card = new CardMetaAtom(articleObj.getItemId(), articleObj, null, 0);
          // Reading, commenting and liking require the exact value 1, while sharing accepts any
          // nonzero value. For example, a value of 2 allows sharing but would not allow liking.
          boolean isAllowedReading = card.getArticle().getHref() == 1;
          boolean isShareable = card.getArticle().getShare() != 0;
          boolean isAllowedComment = card.getArticle().getCmtAble() == 1;
          boolean isLikeable = card.getArticle().getLikeAble() == 1;
          // 如果没有指定atcion则使用文章的action
          if (mainTabIndex == 0) {
            mainTabIndex = card.getArticle().getAction();
          }
          String clipItemId = articleObj.getClipId();
          SubjectArticleInfo subjectArticleInfo = articleObj.getSubjectInfo();
          if (subjectArticleInfo != null) {
            card.setSubjectId(subjectArticleInfo.getSubjectId());

          }
          card.setMixFeedItemBvo(mixFeedItem);
          card.linkParam = linkParam;
          // Without a stored linkParam each card gets its own fresh one. With a stored one, the
          // writes below modify that shared object.
          if (card.linkParam == null) {
            card.linkParam = new CardMetaAtom.LinkParam();
          }
          // Precedence for entry: the argument applies first, then a non-blank mixFeedItem.entry
          // overrides it. For example, "push" with a feed entry "feed" ends as "feed", and with a
          // blank feed entry it stays "push".
          if (!TextUtils.isEmpty(entry)) {
            card.linkParam.entry = entry;
          }
          // This is always overwritten, so a hash of 0 also clears an anchor that an earlier jump
          // left on a shared linkParam.
          card.linkParam.atCommentId = hash;
          if (mixFeedItem != null) {
            if (StringUtils.isNotBlank(mixFeedItem.entry)) {
              card.linkParam.entry = mixFeedItem.entry;
            }
            // These fields are copied even when they are null on the feed item, replacing whatever
            // the shared linkParam held.
            card.linkParam.entryId = mixFeedItem.entryId;
            card.linkParam.subEntry = mixFeedItem.subEntry;

            card.linkParam.shareEntry = mixFeedItem.shareEntry;
            card.linkParam.commentEntry = mixFeedItem.commentEntry;
          }


          // 只有打开携带cpc参数的广告文章时才补充发布者信息
          AdClickEvent cpcParameter =
              EventBus.getDefault().getStickyEvent(AdClickEvent.class);
          // Only a sticky AdClickEvent for this same item id gets the creator's id and name. The
          // stored event object is updated in place, so later readers of the sticky event see
          // these values.
          if (cpcParameter != null && articleObj.getItemId().equals(cpcParameter.getItemId())) {
            LogUtils.logDebug("ArticleJumper",
                "cpcParameters  AdId : " + cpcParameter.getFrom() + "   ArticleId: "
                    + cpcParameter.getArticleId() + "    ItemId: "
                    + cpcParameter.getItemId());
            if (articleObj.getCreator() != null) {
              LogUtils.logDebug("ArticleJumper",
                  "cpcParameters  UserId : " + articleObj.getCreator().getUserId() + "   Name: "
                      + articleObj.getCreator().getName());
              cpcParameter.setUserId(articleObj.getCreator().getUserId());
              cpcParameter.setUserName(articleObj.getCreator().getName());
            }
          }

          ZhiyueApplication.getInstance().getDataStatistic().setCurrentArticle("article_link");
          // 不同的打开入口
          if (gotoExtra == null) {
            TraceUtils.trace("23、ArticleJumper gotoArticleAction ");
            // Tracking is reported as true only when an actionHandler exists and its isTracking
            // returns true.
            ArticleLauncher.startArticle(activity, application.getAppData(),
                card, isLikeable, isShareable, isAllowedReading, isAllowedComment,
                offlineMode, clipItemId, mainTabIndex, fromLink, markRead, fontStep,
                actionHandler != null && actionHandler.isTracking());
          } else {
            TraceUtils.trace("24、ArticleJumper gotoArticleAction ");
            ArticleLauncher.startArticleWithNext(activity, application.getAppData(),
                card, isLikeable, isShareable, isAllowedReading, isAllowedComment,
                offlineMode, clipItemId, mainTabIndex, fromLink, markRead, fontStep,
                actionHandler != null && actionHandler.isTracking(),
                gotoExtra.showNext, gotoExtra.hasMore);
          }
        } else {
          ToastUtils.showToastRes(activity, R.string.make_article_data_failed);
        }
      }
    } else {
      ToastUtils.showToastRes(activity, R.string.load_data_failed);
    }
  }

  /**
   * Repeats gotoArticle's card-building and launch steps for an already built Article, without the
   * deleted check or ArticleBuilder. It never sets atCommentId, so a shared linkParam keeps any
   * anchor left by an earlier jump.
   */
  public void openArticle(Article articleObj, int mainTabIndex, boolean fromLink,
                          boolean markRead, int fontStep, String entry) {
    if (articleObj != null) {
      CardMetaAtom card = new CardMetaAtom(articleObj.getItemId(), articleObj, null, 0);
      boolean isAllowedReading = card.getArticle().getHref() == 1;
      boolean isShareable = card.getArticle().getShare() != 0;
      boolean isAllowedComment = card.getArticle().getCmtAble() == 1;
      boolean isLikeable = card.getArticle().getLikeAble() == 1;
      // 如果没有指定atcion则使用文章的action
      if (mainTabIndex == 0) {
        mainTabIndex = card.getArticle().getAction();
      }
      String clipItemId = articleObj.getClipId();
      SubjectArticleInfo subjectArticleInfo = articleObj.getSubjectInfo();
      if (subjectArticleInfo != null) {
        card.setSubjectId(subjectArticleInfo.getSubjectId());

      }
      card.setMixFeedItemBvo(mixFeedItem);
      card.linkParam = linkParam;
      if (card.linkParam == null) {
        card.linkParam = new CardMetaAtom.LinkParam();
      }
      if (!TextUtils.isEmpty(entry)) {
        card.linkParam.entry = entry;
      }
      if (mixFeedItem != null) {
        if (StringUtils.isNotBlank(mixFeedItem.entry)) {
          card.linkParam.entry = mixFeedItem.entry;
        }
        card.linkParam.entryId = mixFeedItem.entryId;
        card.linkParam.subEntry = mixFeedItem.subEntry;

        card.linkParam.shareEntry = mixFeedItem.shareEntry;
        card.linkParam.commentEntry = mixFeedItem.commentEntry;
      }


      // 只有打开携带cpc参数的广告文章时才补充发布者信息
      AdClickEvent cpcParameter =
          EventBus.getDefault().getStickyEvent(AdClickEvent.class);
      if (cpcParameter != null && articleObj.getItemId().equals(cpcParameter.getItemId())) {
        LogUtils.logDebug("ArticleJumper",
            "cpcParameters  AdId : " + cpcParameter.getFrom() + "   ArticleId: "
                + cpcParameter.getArticleId() + "    ItemId: "
                + cpcParameter.getItemId());
        if (articleObj.getCreator() != null) {
          LogUtils.logDebug("ArticleJumper",
              "cpcParameters  UserId : " + articleObj.getCreator().getUserId() + "   Name: "
                  + articleObj.getCreator().getName());
          cpcParameter.setUserId(articleObj.getCreator().getUserId());
          cpcParameter.setUserName(articleObj.getCreator().getName());
        }
      }

      ZhiyueApplication.getInstance().getDataStatistic().setCurrentArticle("article_link");
      // 不同的打开入口
      if (gotoExtra == null) {
        ArticleLauncher.startArticle(activity, application.getAppData(),
            card, isLikeable, isShareable, isAllowedReading, isAllowedComment,
            offlineMode, clipItemId, mainTabIndex, fromLink, markRead, fontStep,
            actionHandler != null && actionHandler.isTracking());
      } else {
        ArticleLauncher.startArticleWithNext(activity, application.getAppData(),
            card, isLikeable, isShareable, isAllowedReading, isAllowedComment,
            offlineMode, clipItemId, mainTabIndex, fromLink, markRead, fontStep,
            actionHandler != null && actionHandler.isTracking(),
            gotoExtra.showNext, gotoExtra.hasMore);
      }
    } else {
      ToastUtils.showToastRes(activity, R.string.make_article_data_failed);
    }
  }

  /**
   * The position argument ends up as gotoArticle's fontStep, and fromLink is always false here.
   */
  public void jumpToArticleWithIndex(ArticleBvo article, int mainTabIndex, boolean markRead, int position) {
    jumpToArticleOptions(article, mainTabIndex, false, markRead, position);
  }

  /**
   * Marks the article read, uses tab 0 so the article's own action applies, and forwards position
   * as fontStep.
   */
  public void jumpToArticleAt(ArticleBvo article, int position) {
    jumpToArticleWithIndex(article, 0, true, position);
  }

  public void jumpToArticleDefault(ArticleBvo article) {
    jumpToArticle(article, 0, false);
  }

  public void jumpToArticleMarkedDefault(ArticleBvo article) {
    jumpToArticleMarked(article, 0, false);
  }

  public void openArticleDefault(Article article) {
    openArticle(article, 0, false, false, 0, null);
  }

  /**
   * A blank link is ignored with no toast and no callback. Otherwise loading and delivery of the
   * result are left to ArticleLoadTask with the given callback.
   */
  public void jumpToLinkWithCallback(String link, boolean forceRefresh, int scope,
                                     AsyncQueryTask.AsyncLoadCallback<Article> callback) {
    if (!StringUtils.isBlank(link)) {
      new ArticleLoadTask(this, link, forceRefresh,
          scope).setCallback(callback).execute();
    }
  }

  public void jumpToLinkCallback(String link, AsyncQueryTask.AsyncLoadCallback<Article> callback) {
    if (!StringUtils.isBlank(link)) {
      new ArticleLoadTask(this, link, false, 1).setCallback(callback).execute();
    }
  }

  public void jumpToLinkByEntry(String link, String entry) {
    jumpToLinkByEntryAsync(link, entry, false);
  }

  /**
   * Uses scope 1 and mainTabIndex 0, so the article's own action picks the tab.
   */
  public void jumpToLinkByEntryAsync(String link, String entry, boolean forceRefresh) {
    if (StringUtils.isBlank(link)) {
      ToastUtils.showMessage(activity, "链接不存在");
      return;
    }
    ToastUtils.showMessage(activity, "加载中，请稍候...");

    LoadArticleTask task = new LoadArticleTask(this,
        link, forceRefresh, 1, 0, false, false, 0, entry, 0);
    task.execute();
  }

  /**
   * Affects only jumps started after this call. Cards share this object rather than a copy of it.
   */
  public void setLinkParam(CardMetaAtom.LinkParam linkParam) {
    this.linkParam = linkParam;
  }

  /**
   * Its method is called on a blank link in loadAndJumpToLink, and by LoadArticleTask after
   * gotoArticle.
   */
  public interface JumpCallback {

    public void onJumpFailed();

  }
}
