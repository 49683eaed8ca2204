/*
 * A Serializable holder of a tabloid article and an int result, carried as an intent extra.
 */
package com.dormevio.zhiyue.android.view.activity.article.tabloid.bean;

import com.dormevio.zhiyue.android.api.model.meta.ArticleBvo;

import java.io.Serializable;

public class TabloidArticleBean implements Serializable {

	private int result;
	private ArticleBvo article;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public ArticleBvo getArticle() {
		return article;
	}

	public void setArticle(ArticleBvo article) {
		this.article = article;
	}
}
