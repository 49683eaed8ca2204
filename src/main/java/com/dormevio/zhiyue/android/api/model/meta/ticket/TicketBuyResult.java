/*
 * The answer to buying a ticket: an int result, a message, a sellId, a float price and an int
 * type. The numbers read 0 and the Strings read null until set.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

public class TicketBuyResult implements Serializable {

	private int result;
	private String message;
	private String sellId;
	/**
	 * A float, so a price like 9.9 is held as about 9.8999996, and sums of such prices gather
	 * rounding error.
	 */
	private float price;
	private int type;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getSellId() {
		return sellId;
	}

	public void setSellId(String sellId) {
		this.sellId = sellId;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
