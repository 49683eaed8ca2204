package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;
import java.util.List;

public class MyTicketList implements Serializable {

	private List<MyTicket> items;
	private String next;

	/**
	 * The next cursor as a number; a blank cursor gives 0, which means no further page.
	 */
	public long getLongNext() {
		// For " 42 " this gives 42. A cursor that is not a number throws NumberFormatException
		// instead of giving 0.
		return next == null || next.trim().length() == 0 ? 0 : Long.parseLong(next.trim());
	}

	public List<MyTicket> getItems() {
		return items;
	}

	public void setItems(List<MyTicket> items) {
		this.items = items;
	}

	public String getNext() {
		return next;
	}

	public void setNext(String next) {
		this.next = next;
	}
}
