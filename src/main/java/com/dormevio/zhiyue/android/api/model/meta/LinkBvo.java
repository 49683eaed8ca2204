package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.view.commen.AdLinkOpener;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A link that the app opens: its type (for example "url" or "article") and the id or address
 * that the type refers to, with the extra parameters that some types take.
 */
public class LinkBvo implements AdLinkOpener.LinkMeta, Serializable {

	private String type;
	private String id;
	private String clipId;
	private List<String> orderParam;
	private Map<String, String> data;

	public LinkBvo() {
	}

	/**
	 * Leaves clipId, orderParam and data null.
	 */
	public LinkBvo(String type, String id) {
		this.type = type;
		this.id = id;
	}

	/**
	 * Stores the given list itself rather than a copy, and leaves clipId and data null.
	 */
	public LinkBvo(String type, String id, List<String> orderParam) {
		this.type = type;
		this.id = id;
		this.orderParam = orderParam;
	}

	/**
	 * getLinkType, getLinkId and getLinkData read the same fields as getType, getId and getData,
	 * so a setter changes both views.
	 */
	@Override
	public String getLinkType() {
		return type;
	}

	@Override
	public String getLinkId() {
		return id;
	}

	@Override
	public Map<String, String> getLinkData() {
		return data;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getClipId() {
		return clipId;
	}

	public void setClipId(String clipId) {
		this.clipId = clipId;
	}

	@Override
	public List<String> getOrderParam() {
		return orderParam;
	}

	public void setOrderParam(List<String> orderParam) {
		this.orderParam = orderParam;
	}

	public Map<String, String> getData() {
		return data;
	}

	public void setData(Map<String, String> data) {
		this.data = data;
	}
}
