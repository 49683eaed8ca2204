/*
 * Pairs an int cat value with a SellItem through plain accessors; cat defaults to 0 and the
 * SellItem stays null until setSellItem is called.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.SellItem;

import java.io.Serializable;

public class ArticleMeta implements Serializable {

	private int cat;
	private SellItem sellItem;

	public int getCat() {
		return cat;
	}

	public void setCat(int cat) {
		this.cat = cat;
	}

	public SellItem getSellItem() {
		return sellItem;
	}

	public void setSellItem(SellItem sellItem) {
		this.sellItem = sellItem;
	}
}
