/*
 * A page of TicketReportItem rows with an Info summary and a next cursor. Here next is already a
 * long, so no string parsing is needed, unlike the String cursors that ItemTypeMetas and
 * MyTicketList parse with getLongNext.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;
import java.util.List;

public class TicketReport implements Serializable {

	private List<TicketReportItem> items;
	private Info info;
	private long next;

	public List<TicketReportItem> getItems() {
		return items;
	}

	public void setItems(List<TicketReportItem> items) {
		this.items = items;
	}

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}

	public long getNext() {
		return next;
	}

	public void setNext(long next) {
		this.next = next;
	}

	/**
	 * A static nested summary: count and total are ints, money and moneys are floats, and all read
	 * 0 until set. They are stored as given and never recomputed from items.
	 */
	public static class Info implements Serializable {

		private int count;
		private float money;
		private int total;
		private float moneys;

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public float getMoney() {
			return money;
		}

		public void setMoney(float money) {
			this.money = money;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public float getMoneys() {
			return moneys;
		}

		public void setMoneys(float moneys) {
			this.moneys = moneys;
		}
	}
}
