/*
 * Holds a titled group of articles for a multiArticle feed item and joins their ids into one
 * string.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class MultiArticleBvo implements Serializable {
	String title;
	List<VoArticleDetail> articles;

	public List<VoArticleDetail> getArticles() {
		return articles;
	}

	public void setArticles(List<VoArticleDetail> articles) {
		this.articles = articles;
	}

	/**
	 * Joins ids with semicolons in list order: a1 and b2 give a1;b2, and a null or empty list
	 * gives an empty string. A blank first id is replaced by the next one.
	 */
	public String getMultiArticleIds() {
		String articleIds = "";
		if (articles != null && articles.size() > 0) {
			for (VoArticleDetail article : articles) {
				if (StringUtils.isNotBlank(articleIds)) {
					articleIds += ";" + article.getId();
				} else {
					articleIds = article.getId();
				}
			}
		}
		return articleIds;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
