/*
 * Carries an app-matching reply: an int result, a message and a nested MatchAppData that holds one
 * RecommendApp and a list of SelectAppItemMeta entries. Every part is a plain field set through
 * setters, with no validation.
 */
package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;
import java.util.List;

public class MatchAppResult implements Serializable {

	private int result;
	private String message;
	private MatchAppData data;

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

	public MatchAppData getData() {
		return data;
	}

	public void setData(MatchAppData data) {
		this.data = data;
	}

	/**
	 * Static, so it holds no reference to an enclosing MatchAppResult and can be built or
	 * serialized on its own.
	 */
	public static class MatchAppData implements Serializable {

		private RecommendApp recommendApp;
		private List<SelectAppItemMeta> selectApp;

		public RecommendApp getRecommendApp() {
			return recommendApp;
		}

		public void setRecommendApp(RecommendApp recommendApp) {
			this.recommendApp = recommendApp;
		}

		public List<SelectAppItemMeta> getSelectApp() {
			return selectApp;
		}

		public void setSelectApp(List<SelectAppItemMeta> selectApp) {
			this.selectApp = selectApp;
		}
	}
}
