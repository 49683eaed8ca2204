/*
 * Wraps a list of ClerkBean entries in one data field, which is null until set.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import java.io.Serializable;
import java.util.List;

public class ClerkResult implements Serializable {

	private List<ClerkBean> data;

	public List<ClerkBean> getData() {
		return data;
	}

	public void setData(List<ClerkBean> data) {
		this.data = data;
	}
}
