/*
 * Holds everything a main or menu screen needs to show one channel, as a Serializable bean:
 * clipId, clipName, showType and isClip are public, and the rest sit behind getter and setter
 * pairs. The eight-argument constructor sets the fields a channel is usually opened with and also
 * uses the clip's name as the title. copy makes a shallow duplicate, so the copy shares the tags
 * list, params map and push object with the original.
 */
package com.dormevio.zhiyue.android.view.activity.main;

import com.dormevio.zhiyue.android.model.meta.clip.ClipMeta;
import com.dormevio.zhiyue.android.model.meta.push.PushVO;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * What a main or menu screen shows: a channel (clip) with its feed type, column (show) type, tags
 * and parameters, and how the screen was reached (menu, push, draft). Screens pass it as JSON
 * (MainIntents "MAIN_META").
 */
public class GridMenuParams implements Serializable {
    /**
     * Public and also behind getters and setters, so code may use either; both reach the same
     * field.
     */
    public String clipId;
    /**
     * MainFrameActivity puts this in the header, falling back to title when it is blank.
     */
    public String clipName;
    /**
     * MainPage shows the channel as a two-column grid when this equals MainPage.SHOW_TYPE_GRID,
     * and as a card list for any other value.
     */
    public int showType;
    /**
     * GridMenuStarter sets this through setClip just before turning the params into JSON.
     */
    public boolean isClip;
    /**
     * Read through both getMenuType and getDataType, which return this same value.
     */
    private FeedMeta.FeedType dataType;
    /**
     * Set to clipName by the full constructor; changing one later does not change the other.
     */
    private String title;
    private String navTitle;
    private String tag;
    private List<ClipMeta.Tag> tags;
    private Map<String, String> params;
    private String sort;
    private int sub;
    private boolean lbs;
    private boolean canOpenUrl;
    private boolean needHeader;
    private boolean transparent;
    private boolean fromMenu;
    private String userId;
    private String draft;
    private String push;
    /**
     * The tapped push, if any; MainFrameActivity opens its item on a start without saved state.
     */
    private PushVO metaPush;
    private boolean clipNavi;
    private boolean startByPush;

    /**
     * Leaves every field at its default (null, zero or false); copy starts from this.
     */
    public GridMenuParams() {
    }

    public GridMenuParams(String clipId, String clipName, FeedMeta.FeedType dataType, int showType,
                          boolean needHeader, boolean transparent, List<ClipMeta.Tag> tags, Map<String, String> params) {
        this.clipId = clipId;
        this.clipName = clipName;
        // The title starts equal to the clip name, so a header has text even if setTitle is never
        // called.
        this.title = clipName;
        this.dataType = dataType;
        this.showType = showType;
        this.needHeader = needHeader;
        this.transparent = transparent;
        this.tags = tags;
        // The list and map are kept by reference, so later changes the caller makes to them show
        // through here.
        this.params = params;
    }

    /**
     * Copies each of the 23 fields one by one, so a field added to the class must be added here
     * too or copies lose it. Lists, the map and the push are shared rather than duplicated: adding
     * a tag to a copy's list adds it to the original's as well.
     */
    public GridMenuParams copy() {
        GridMenuParams copy = new GridMenuParams();
        copy.clipId = clipId;
        copy.clipName = clipName;
        copy.showType = showType;
        copy.isClip = isClip;
        copy.dataType = dataType;
        copy.title = title;
        copy.navTitle = navTitle;
        copy.tag = tag;
        copy.tags = tags;
        copy.params = params;
        copy.sort = sort;
        copy.sub = sub;
        copy.lbs = lbs;
        copy.canOpenUrl = canOpenUrl;
        copy.needHeader = needHeader;
        copy.transparent = transparent;
        copy.fromMenu = fromMenu;
        copy.userId = userId;
        copy.draft = draft;
        copy.push = push;
        copy.metaPush = metaPush;
        copy.clipNavi = clipNavi;
        copy.startByPush = startByPush;
        return copy;
    }

    /**
     * The type of data that the screen's feed lists.
     */
    public FeedMeta.FeedType getMenuType() {
        // Returns the same field as getDataType; the two names are interchangeable.
        return dataType;
    }

    public String getClipId() {
        return clipId;
    }

    public void setClipId(String clipId) {
        this.clipId = clipId;
    }

    public String getClipName() {
        return clipName;
    }

    public void setClipName(String clipName) {
        this.clipName = clipName;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public boolean isClip() {
        return isClip;
    }

    /**
     * Named setClip, not setIsClip; it writes the public isClip field.
     */
    public void setClip(boolean isClip) {
        this.isClip = isClip;
    }

    public FeedMeta.FeedType getDataType() {
        return dataType;
    }

    public void setDataType(FeedMeta.FeedType dataType) {
        this.dataType = dataType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNavTitle() {
        return navTitle;
    }

    public void setNavTitle(String navTitle) {
        this.navTitle = navTitle;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<ClipMeta.Tag> getTags() {
        return tags;
    }

    public void setTags(List<ClipMeta.Tag> tags) {
        this.tags = tags;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public int getSub() {
        return sub;
    }

    public void setSub(int sub) {
        this.sub = sub;
    }

    public boolean isLbs() {
        return lbs;
    }

    public void setLbs(boolean lbs) {
        this.lbs = lbs;
    }

    public boolean isCanOpenUrl() {
        return canOpenUrl;
    }

    public void setCanOpenUrl(boolean canOpenUrl) {
        this.canOpenUrl = canOpenUrl;
    }

    public boolean isNeedHeader() {
        return needHeader;
    }

    public void setNeedHeader(boolean needHeader) {
        this.needHeader = needHeader;
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
    }

    public boolean isFromMenu() {
        return fromMenu;
    }

    public void setFromMenu(boolean fromMenu) {
        this.fromMenu = fromMenu;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDraft() {
        return draft;
    }

    public void setDraft(String draft) {
        this.draft = draft;
    }

    public String getPush() {
        return push;
    }

    public void setPush(String push) {
        this.push = push;
    }

    public PushVO getMetaPush() {
        return metaPush;
    }

    /**
     * A non-null push here makes MainFrameActivity open that push's item when the screen first
     * starts.
     */
    public void setMetaPush(PushVO metaPush) {
        this.metaPush = metaPush;
    }

    public boolean isClipNavi() {
        return clipNavi;
    }

    public void setClipNavi(boolean clipNavi) {
        this.clipNavi = clipNavi;
    }

    public boolean isStartByPush() {
        return startByPush;
    }

    public void setStartByPush(boolean startByPush) {
        // Only stored and returned here; the shown screens do not read it.
        this.startByPush = startByPush;
    }
}
