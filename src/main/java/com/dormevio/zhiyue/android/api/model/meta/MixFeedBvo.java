/*
 * A list of MixFeedItemBvo articles with a next cursor that is kept as the String received.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class MixFeedBvo implements Serializable {

	private List<MixFeedItemBvo> articles;
	/**
	 * Null until set; unlike ItemTypeMetas, this class has no getLongNext, so no parsing to a
	 * number happens here.
	 */
	private String next;

	public List<MixFeedItemBvo> getArticles() {
		return articles;
	}

	public void setArticles(List<MixFeedItemBvo> articles) {
		this.articles = articles;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}
}
