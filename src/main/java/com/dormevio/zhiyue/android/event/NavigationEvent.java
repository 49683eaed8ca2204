/*
 * Carries a tab and a navigation target as strings, set through its setters; both start null.
 */
package com.dormevio.zhiyue.android.event;

public class NavigationEvent {

	private String tab;
	private String navi;

	public String getTab() {
		return tab;
	}

	public void setTab(String tab) {
		this.tab = tab;
	}

	public String getNavi() {
		return navi;
	}

	public void setNavi(String navi) {
		this.navi = navi;
	}
}
