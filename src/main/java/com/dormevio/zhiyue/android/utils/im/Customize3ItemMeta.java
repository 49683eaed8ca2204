package com.dormevio.zhiyue.android.utils.im;

import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;

import java.util.List;
import java.util.Map;

/**
 * One item of a card message: its text and image, laid out by wanType (1 to 4), and the link
 * (type and id) it opens.
 */
public class Customize3ItemMeta implements AdLinkOpener.LinkMeta {
    /**
     * Public and read directly, unlike the other fields.
     */
    public int wanType;
    private String text;
    private String image;
    private String type;
    private String id;
    private String task;

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getTask() {
        return task;
    }

    /**
     * The link's type and id are the item's own type and id.
     */
    @Override
    public String getLinkType() {
        return type;
    }

    @Override
    public String getLinkId() {
        return id;
    }

    /**
     * An item's link belongs to no clip and takes no parameters.
     */
    @Override
    public String getClipId() {
        return null;
    }

    /**
     * Order parameters and link data are null, not empty.
     */
    @Override
    public List<String> getOrderParam() {
        return null;
    }

    @Override
    public Map<String, String> getLinkData() {
        return null;
    }
}
