/*
 * Wraps one int helpCnt for a User; an unset value reads as 0.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import java.io.Serializable;

public class HelpUser implements Serializable {

	private int helpCnt;

	public int getHelpCnt() {
		return helpCnt;
	}

	public void setHelpCnt(int helpCnt) {
		this.helpCnt = helpCnt;
	}
}
