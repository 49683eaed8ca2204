package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the article search's results, and where the next page starts ("" at the end).
 */
public class VoSearchResult implements Serializable {

	private List<Item> items;
	/**
	 * Kept as a string. Unlike the cursor of MyTicketList, nothing here turns it into a number.
	 */
	private String next;

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}

	/**
	 * One result, wrapping a FeedItemBvo. feedItem stays null until it is set.
	 */
	public static class Item implements Serializable {

		private FeedItemBvo feedItem;

		public FeedItemBvo getFeedItem() {
			return feedItem;
		}

		public void setFeedItem(FeedItemBvo feedItem) {
			this.feedItem = feedItem;
		}
	}
}
