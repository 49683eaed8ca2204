/*
 * Background task that fetches an article's JSON through the jumper's ArticleService, parses it
 * into a VoArticleDetail and, on the main thread, hands it to ArticleJumper.gotoArticle. A parse
 * failure is logged and yields a null result, which gotoArticle answers with a load-failed toast.
 */
package com.dormevio.zhiyue.android.utils;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.model.meta.VoArticleDetail;
import com.dormevio.zhiyue.android.utils.bitmap.BaseAsyncTask;

class LoadArticleTask extends BaseAsyncTask<Void, Void, VoArticleDetail> {

  final ArticleJumper jumper;
  final String articleId;
  final boolean forceRefresh;
  final int mode;
  final int position;
  final boolean markRead;
  final boolean fromAd;
  final int requestCode;
  final String entry;
  final long atCommentId;

  LoadArticleTask(ArticleJumper jumper, String articleId, boolean forceRefresh, int mode,
                  int position, boolean markRead, boolean fromAd, int requestCode, String entry,
                  long atCommentId) {
    this.jumper = jumper;
    this.articleId = articleId;
    this.forceRefresh = forceRefresh;
    this.mode = mode;
    this.position = position;
    this.markRead = markRead;
    this.fromAd = fromAd;
    this.requestCode = requestCode;
    this.entry = entry;
    this.atCommentId = atCommentId;

  }

  @Override
  protected VoArticleDetail doInBackground(Void... params) {
    TraceUtils.trace("18、ArticleJumper doInBackground");
    // ArticleJumper passes its link string in as articleId and its scope in as mode.
    String artJson = jumper.articleService.getArticleJson(articleId, forceRefresh, mode);
    VoArticleDetail articleBvo = null;
    try {
      articleBvo = jumper.articleService.parseArticleDetail(artJson);
    } catch (ApiException e) {
      TraceUtils.trace("18、ArticleJumper doInBackground parserException");
      LogUtils.logErrorWithTrace("ArticleJumper", "gotoArticleAction doInBackground error : ", e);
    }
    return articleBvo;
  }

  @Override
  protected void onPostExecute(VoArticleDetail result) {
    super.onPostExecute(result);
    TraceUtils.trace("19、ArticleJumper onPostExecute");
    // Fields are passed by position: position becomes mainTabIndex, markRead becomes fromLink,
    // fromAd becomes markRead, and requestCode becomes fontStep.
    jumper.gotoArticle(result, position, markRead, fromAd, requestCode, entry, atCommentId);
    if (jumper.jumpCallback != null)
      jumper.jumpCallback.onJumpFailed();
  }
}
