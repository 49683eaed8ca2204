/*
 * Wraps a list of SpCats entries, each an id and name pair; the list is null until set.
 */
package com.dormevio.zhiyue.android.model.meta.sp;

import java.io.Serializable;
import java.util.List;

public class SpCatList implements Serializable {
	private List<SpCats> cats;

	public List<SpCats> getCats() {
		return cats;
	}

	public void setCats(List<SpCats> cats) {
		this.cats = cats;
	}
}
