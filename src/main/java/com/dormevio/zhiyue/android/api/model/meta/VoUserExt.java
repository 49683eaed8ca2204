/*
 * A single isCorporate value, kept as an int rather than a boolean, which reads 0 until set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;

public class VoUserExt implements Serializable {

	private int isCorporate;

	public int getIsCorporate() {
		return isCorporate;
	}

	public void setIsCorporate(int isCorporate) {
		this.isCorporate = isCorporate;
	}
}
