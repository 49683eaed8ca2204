/*
 * Holds a reply with a numeric code, a message and one data record, as plain mutable fields with
 * getters and setters. The nested DataBean carries an item id, integer type and status, a starting
 * point, destination, time, phone and comment. DataBean must stay Serializable, or serializing a
 * PcInfoBean that holds one fails.
 */
package com.dormevio.zhiyue.android.model.meta;

import java.io.Serializable;

public class PcInfoBean implements Serializable {

	/**
	 * An int, so it reads 0 until set.
	 */
	private int code;
	private String message;
	private DataBean data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public DataBean getData() {
		return data;
	}

	public void setData(DataBean data) {
		this.data = data;
	}

	public static class DataBean implements Serializable {

		private String itemId;
		/**
		 * type and status are plain ints that default to 0; no method here interprets them.
		 */
		private int type;
		private int status;
		private String starting;
		private String destination;
		/**
		 * Kept as a string, so no format or time zone is applied here.
		 */
		private String time;
		private String phone;
		private String comment;

		public String getItemId() {
			return itemId;
		}

		public void setItemId(String itemId) {
			this.itemId = itemId;
		}

		public int getType() {
			return type;
		}

		public void setType(int type) {
			this.type = type;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getStarting() {
			return starting;
		}

		public void setStarting(String starting) {
			this.starting = starting;
		}

		public String getDestination() {
			return destination;
		}

		public void setDestination(String destination) {
			this.destination = destination;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getComment() {
			return comment;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}
	}
}
