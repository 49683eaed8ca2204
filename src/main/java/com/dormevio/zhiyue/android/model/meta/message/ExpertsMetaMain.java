/*
 * Wraps one ExpertsMetaMainData under data, null until set.
 */
package com.dormevio.zhiyue.android.model.meta.message;

import java.io.Serializable;

public class ExpertsMetaMain implements Serializable {

	private ExpertsMetaMainData data;

	public ExpertsMetaMainData getData() {
		return data;
	}

	public void setData(ExpertsMetaMainData data) {
		this.data = data;
	}
}
