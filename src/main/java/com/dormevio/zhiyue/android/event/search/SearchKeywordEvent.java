/*
 * Carries a search keyword and an optional time string; the one-argument constructor leaves time
 * null until setTime, and both fields stay changeable afterwards.
 */
package com.dormevio.zhiyue.android.event.search;

public class SearchKeywordEvent {

	private String keyword;
	private String time;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public SearchKeywordEvent(String keyword) {
		this.keyword = keyword;
	}

	public SearchKeywordEvent(String keyword, String time) {
		this.keyword = keyword;
		this.time = time;
	}
}
