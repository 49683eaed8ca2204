/*
 * Holds six strings, name, avatar, score, agreed, agreedCnt and wPosition, behind plain getters
 * and setters; nothing is checked, so unset values stay null.
 */
package com.dormevio.zhiyue.android.model.meta.user.master;

import java.io.Serializable;

public class MasterRankUserBean implements Serializable {

	private String name;
	private String avatar;
	/**
	 * score, agreed and agreedCnt are kept as text, not numbers; any parsing or comparing of them
	 * is left to their readers.
	 */
	private String score;
	private String agreed;
	private String agreedCnt;
	private String wPosition;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getAgreed() {
		return agreed;
	}

	public void setAgreed(String agreed) {
		this.agreed = agreed;
	}

	public String getAgreedCnt() {
		return agreedCnt;
	}

	public void setAgreedCnt(String agreedCnt) {
		this.agreedCnt = agreedCnt;
	}

	/**
	 * The accessors keep the lowercase w of wPosition.
	 */
	public String getwPosition() {
		return wPosition;
	}

	public void setwPosition(String wPosition) {
		this.wPosition = wPosition;
	}
}
