package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

/**
 * A product of a street shop. The server sends how many seconds are left until the sale starts
 * and ends; the client turns them into clock times when the product is parsed.
 */
public class OrderProductMeta implements Serializable {
	private String id;
	private String name;
	private String price;

	/**
	 * startLeft and endLeft count seconds from when the reply arrived, so any delay before a
	 * refresh shifts the clock times later by that delay.
	 */
	private long startLeft;
	private long endLeft;
	/**
	 * Epoch milliseconds on the device clock. They are 0 until a refresh runs.
	 */
	private long clientStartTime;
	private long clientEndTime;

	public long getStartLeft() {
		return startLeft;
	}

	public void setStartLeft(long startLeft) {
		this.startLeft = startLeft;
	}

	public long getEndLeft() {
		return endLeft;
	}

	public void setEndLeft(long endLeft) {
		this.endLeft = endLeft;
	}

	public long getClientStartTime() {
		return clientStartTime;
	}

	public void setClientStartTime(long clientStartTime) {
		this.clientStartTime = clientStartTime;
	}

	public long getClientEndTime() {
		return clientEndTime;
	}

	public void setClientEndTime(long clientEndTime) {
		this.clientEndTime = clientEndTime;
	}

	/** Sets clientStartTime to now plus startLeft seconds. */
	public void reFreshClientStartTime() {
		// startLeft is a long, so the multiply cannot overflow int. For example, startLeft 90
		// gives now plus 90000 ms, and a negative value gives a time already past.
		clientStartTime = System.currentTimeMillis() + startLeft * 1000;
	}

	/** Sets clientEndTime to now plus endLeft seconds. */
	public void reFreshClientEndTime() {
		// Same arithmetic as the start time. For example, endLeft 3600 gives now plus 3600000 ms.
		clientEndTime = System.currentTimeMillis() + endLeft * 1000;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
