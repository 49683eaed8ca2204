package com.dormevio.zhiyue.android.model.meta.serviceAccount;

import java.io.Serializable;

public class CanFavorMeta implements Serializable {
	/**
	 * Both are ints that read as 0 when unset, which is neither 1 value the getters describe.
	 */
	private int can_favor;
	private int is_favor;

	/** 1 when the user may keep the product as a favourite. */
	public int getCan_favor() {
		return can_favor;
	}

	public void setCan_favor(int can_favor) {
		this.can_favor = can_favor;
	}

	/** 1 when it is one. */
	public int getIs_favor() {
		return is_favor;
	}

	public void setIs_favor(int is_favor) {
		this.is_favor = is_favor;
	}
}
