/*
 * One page of topic search results: the topics found and a next value for paging.
 */
package com.dormevio.zhiyue.android.view.activity.article.topic.bean;

import java.io.Serializable;
import java.util.List;

public class TopicListBeans implements Serializable {

	private int next;
	private List<TopicListBean> items;

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}

	public List<TopicListBean> getItems() {
		return items;
	}

	public void setItems(List<TopicListBean> items) {
		this.items = items;
	}
}
