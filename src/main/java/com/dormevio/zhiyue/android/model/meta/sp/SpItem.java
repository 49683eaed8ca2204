package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;

public class SpItem implements Serializable {

	private int times;

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}
}
