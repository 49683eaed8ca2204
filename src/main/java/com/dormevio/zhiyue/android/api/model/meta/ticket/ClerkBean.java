/*
 * Combines a call's int result and msg with one clerk's user id, name and phone; the Strings are
 * null and the numbers are 0 until set.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

public class ClerkBean implements Serializable {

	private int result;
	private String msg;
	/**
	 * A long, so ids beyond the int range fit; it reads 0 until set.
	 */
	private long clerkUserid;
	private String name;
	private String phone;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public long getClerkUserid() {
		return clerkUserid;
	}

	public void setClerkUserid(long clerkUserid) {
		this.clerkUserid = clerkUserid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
