/*
 * One row of a ticket report: a title, a float price, a userName, an int status and three long
 * dates, for buying, use and refund.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

public class TicketReportItem implements Serializable {

	private String title;
	private float price;
	private String userName;
	/**
	 * An int status that reads 0 until set; this class defines none of its codes.
	 */
	private int status;
	/**
	 * All three dates are longs that read 0 until set; this class fixes no unit, so check where
	 * the values come from before formatting them.
	 */
	private long buyDate;
	private long useDate;
	private long refundDate;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getBuyDate() {
		return buyDate;
	}

	public void setBuyDate(long buyDate) {
		this.buyDate = buyDate;
	}

	public long getUseDate() {
		return useDate;
	}

	public void setUseDate(long useDate) {
		this.useDate = useDate;
	}

	public long getRefundDate() {
		return refundDate;
	}

	public void setRefundDate(long refundDate) {
		this.refundDate = refundDate;
	}
}
