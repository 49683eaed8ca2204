package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;

public class ClerkBean implements Serializable {

	private int result;
	private String msg;
	private long clerkUserid;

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
}
