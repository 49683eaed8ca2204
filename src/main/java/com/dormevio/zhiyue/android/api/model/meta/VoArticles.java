/*
 * Holds a list of ArticleBvo items, null until set, and carries no paging cursor.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import java.io.Serializable;
import java.util.List;

public class VoArticles implements Serializable {

    private List<ArticleBvo> items;

    public List<ArticleBvo> getItems() {
        return items;
    }

    public void setItems(List<ArticleBvo> items) {
        this.items = items;
    }
}
