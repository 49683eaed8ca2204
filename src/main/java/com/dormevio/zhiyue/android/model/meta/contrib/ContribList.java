/*
 * Wraps a single list of ContribWithUserBvo items with a getter and setter; the list is null until
 * setItems is called.
 */
package com.dormevio.zhiyue.android.model.meta.contrib;

import com.dormevio.zhiyue.android.api.model.meta.ContribWithUserBvo;

import java.io.Serializable;
import java.util.List;

public class ContribList implements Serializable {

    private List<ContribWithUserBvo> items;

    public List<ContribWithUserBvo> getItems() {
        return items;
    }

    public void setItems(List<ContribWithUserBvo> items) {
        this.items = items;
    }
}
