package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * A day that the user signed in (yyyy-MM-dd), and the score that it earned.
 */
public class UserSignLog implements Serializable {

	/**
	 * Zero-padded yyyy-MM-dd strings sort in date order when compared as plain strings.
	 */
	private String day;
	private int score;

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
