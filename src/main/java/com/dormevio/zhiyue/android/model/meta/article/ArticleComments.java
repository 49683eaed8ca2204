/*
 * Groups one response of comments: a main list and a separate hot list, both of ArticleComment,
 * plus GrabWinnerMeta winners, a total, a next value and a likes count. It has getters and setters
 * only, and every list is null until set.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.model.meta.grab.GrabWinnerMeta;

import java.io.Serializable;
import java.util.List;

public class ArticleComments implements Serializable {

	private List<ArticleComment> items;
	private List<ArticleComment> hot;
	private List<GrabWinnerMeta> winners;
	/**
	 * Text rather than a number, so counting or comparing needs parsing first.
	 */
	private String total;
	private String next;
	private int likes;

	public List<ArticleComment> getItems() {
		return items;
	}

	public void setItems(List<ArticleComment> items) {
		this.items = items;
	}

	public List<ArticleComment> getHot() {
		return hot;
	}

	public void setHot(List<ArticleComment> hot) {
		this.hot = hot;
	}

	public List<GrabWinnerMeta> getWinners() {
		return winners;
	}

	public void setWinners(List<GrabWinnerMeta> winners) {
		this.winners = winners;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}
}
