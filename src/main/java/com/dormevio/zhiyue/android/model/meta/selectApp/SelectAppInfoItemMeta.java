/*
 * Wraps one recommendation typed as the full SelectAppItemMeta, not the smaller RecommendApp that
 * MatchAppResult uses.
 */
package com.dormevio.zhiyue.android.model.meta.selectApp;

import java.io.Serializable;

public class SelectAppInfoItemMeta implements Serializable {

	private SelectAppItemMeta recommendApp;

	public SelectAppItemMeta getRecommendApp() {
		return recommendApp;
	}

	public void setRecommendApp(SelectAppItemMeta recommendApp) {
		this.recommendApp = recommendApp;
	}
}
