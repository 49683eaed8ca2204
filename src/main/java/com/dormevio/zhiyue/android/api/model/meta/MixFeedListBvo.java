/*
 * Wraps one MixFeedBvo under a single data field, which is null until set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class MixFeedListBvo implements Serializable {

	private MixFeedBvo data;

	public MixFeedBvo getData() {
		return data;
	}

	public void setData(MixFeedBvo data) {
		this.data = data;
	}
}
