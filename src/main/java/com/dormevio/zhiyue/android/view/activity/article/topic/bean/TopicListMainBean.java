/*
 * One page of a subject's mixed feed: its items, a next value kept as a String (TopicListBeans
 * uses an int) and an inform string.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import com.dormevio.zhiyue.android.api.model.meta.MixFeedItemBvo;

import java.io.Serializable;
import java.util.List;

public class TopicListMainBean implements Serializable {

	private String next;
	private String inform;
	private List<MixFeedItemBvo> items;

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public String getInform() {
		return inform;
	}

	public void setInform(String inform) {
		this.inform = inform;
	}

	public List<MixFeedItemBvo> getItems() {
		return items;
	}

	public void setItems(List<MixFeedItemBvo> items) {
		this.items = items;
	}
}
