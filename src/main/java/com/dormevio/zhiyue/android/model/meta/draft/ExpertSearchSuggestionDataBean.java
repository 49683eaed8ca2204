/*
 * Carries suggestion strings as keys; the getter returns the stored list itself, not a copy.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;
import java.util.List;

public class ExpertSearchSuggestionDataBean implements Serializable {

	private List<String> keys;

	public List<String> getKeys() {
		return keys;
	}

	public void setKeys(List<String> keys) {
		this.keys = keys;
	}
}
