package com.dormevio.zhiyue.android.utils.im;

import com.dormevio.zhiyue.android.api.model.meta.LinkBvo;

import java.util.List;

/**
 * The extra (JSON) of a card message: the titles above and below, the card's own link, its items,
 * and the task and category ("task") it was sent for.
 */
public class Customize3MessageExtraMeta {
    private String topTitle;
    private String bottomTitle;
    private LinkBvo outLink;
    /**
     * The stored list itself is returned, so changing it changes this meta.
     */
    private List<Customize3ItemMeta> links;
    private String task;
    private String catagory;

    public String getTopTitle() {
        return topTitle;
    }

    public String getBottomTitle() {
        return bottomTitle;
    }

    public LinkBvo getOutLink() {
        return outLink;
    }

    public List<Customize3ItemMeta> getLinks() {
        return links;
    }

    public String getTask() {
        return task;
    }

    public String getCatagory() {
        return catagory;
    }
}
