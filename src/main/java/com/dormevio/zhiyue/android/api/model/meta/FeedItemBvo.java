/*
 * Serializable feed entry that pairs an ArticleBvo with a ClipInfo; either one may be null until
 * set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class FeedItemBvo implements Serializable {

	private ArticleBvo article;
	private ClipInfo clip;

	public ArticleBvo getArticle() {
		return article;
	}

	public void setArticle(ArticleBvo article) {
		this.article = article;
	}

	public ClipInfo getClip() {
		return clip;
	}

	public void setClip(ClipInfo clip) {
		this.clip = clip;
	}
}
