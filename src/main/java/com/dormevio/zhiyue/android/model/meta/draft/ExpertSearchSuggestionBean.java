/*
 * Wraps one ExpertSearchSuggestionDataBean under data, which stays null until set.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;

public class ExpertSearchSuggestionBean implements Serializable {

	private ExpertSearchSuggestionDataBean data;

	public ExpertSearchSuggestionDataBean getData() {
		return data;
	}

	public void setData(ExpertSearchSuggestionDataBean data) {
		this.data = data;
	}
}
