/*
 * Holds two int amounts, exp and score, both zero until set; ArticleComment carries one of these
 * as its reward.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import java.io.Serializable;

public class Reward implements Serializable {

	private int exp;
	private int score;

	public int getExp() {
		return exp;
	}

	public void setExp(int exp) {
		this.exp = exp;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
