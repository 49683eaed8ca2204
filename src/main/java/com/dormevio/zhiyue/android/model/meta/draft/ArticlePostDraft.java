package com.dormevio.zhiyue.android.model.meta.draft;

/**
 * Extends ArticleDraft without adding any fields or methods.
 */
public class ArticlePostDraft extends ArticleDraft {

}
