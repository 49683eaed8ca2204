/*
 * Holds a list of ExpertsMetaMainImp entries and an int next; the list is null until set and is
 * returned without a copy.
 */
package com.dormevio.zhiyue.android.model.meta.message;

import java.io.Serializable;
import java.util.List;

public class ExpertsMetaMainData implements Serializable {

	private List<ExpertsMetaMainImp> experts;
	private int next;

	public List<ExpertsMetaMainImp> getExperts() {
		return experts;
	}

	public void setExperts(List<ExpertsMetaMainImp> experts) {
		this.experts = experts;
	}

	public int getNext() {
		return next;
	}

	public void setNext(int next) {
		this.next = next;
	}
}
