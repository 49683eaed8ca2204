/*
 * A single int field with its getter and setter, which reads 0 until set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * The user's score.
 */
public class VoScore implements Serializable {

	private int score;

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
