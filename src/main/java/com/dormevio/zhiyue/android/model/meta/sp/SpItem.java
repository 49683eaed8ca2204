/*
 * Holds one SpItem entry: a String id, a name, a liked flag and an int times value. Unset values
 * read as null, false and 0, so a fresh item is not liked and its times is 0.
 */
package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;

public class SpItem implements Serializable {
	private String id;
	private String name;
	private boolean liked;

	private int times;

	public int getTimes() {
		return times;
	}

	public void setTimes(int times) {
		this.times = times;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}
}
