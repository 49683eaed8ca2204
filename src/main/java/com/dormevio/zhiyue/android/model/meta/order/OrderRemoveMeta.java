package com.dormevio.zhiyue.android.model.meta.order;

import java.io.Serializable;

public class OrderRemoveMeta implements Serializable {
	/**
	 * Defaults to false, so a reply that never sets it reads as not removed.
	 */
	private boolean removed;
	private String itemId;

	/** Whether the item was removed (its key named it). */
	public boolean isRemoved() {
		return removed;
	}

	public void setRemoved(boolean removed) {
		this.removed = removed;
	}

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}
}
