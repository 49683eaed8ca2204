package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

/**
 * The user's daily sign-in: signed today (1) or not, the days in a row up to today, the score that
 * this sign-in earned and the user's score now.
 */
public class VoUserSign implements Serializable {

	private int signed;
	private int continuous;
	/**
	 * score is this sign-in's gain and total is the score after it. With score 5 and total 105,
	 * the user had 100 before.
	 */
	private int score;
	private int total;

	public int getSigned() {
		return signed;
	}

	public void setSigned(int signed) {
		this.signed = signed;
	}

	public int getContinuous() {
		return continuous;
	}

	public void setContinuous(int continuous) {
		this.continuous = continuous;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
