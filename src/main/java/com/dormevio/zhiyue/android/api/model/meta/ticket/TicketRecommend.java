/*
 * Groups a list of VoTicket entries, a list of HeadLine items, a list of TicketRecommendTab tabs,
 * one DynamicLocation and one ClipInfo. Each list is null, not empty, until set, so code that
 * loops over a list must check for null first.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import com.dormevio.zhiyue.android.api.model.meta.ClipInfo;
import com.dormevio.zhiyue.android.api.model.meta.HeadLine;

import java.io.Serializable;
import java.util.List;

public class TicketRecommend implements Serializable {

	private List<VoTicket> tickets;
	private List<HeadLine> headlines;
	private List<TicketRecommendTab> tabs;
	private DynamicLocation dynamicLocation;
	/**
	 * The field is named clip while its type is ClipInfo; the accessors follow the field name as
	 * getClip and setClip.
	 */
	private ClipInfo clip;

	public List<VoTicket> getTickets() {
		return tickets;
	}

	public void setTickets(List<VoTicket> tickets) {
		this.tickets = tickets;
	}

	public List<HeadLine> getHeadlines() {
		return headlines;
	}

	public void setHeadlines(List<HeadLine> headlines) {
		this.headlines = headlines;
	}

	public List<TicketRecommendTab> getTabs() {
		return tabs;
	}

	public void setTabs(List<TicketRecommendTab> tabs) {
		this.tabs = tabs;
	}

	public DynamicLocation getDynamicLocation() {
		return dynamicLocation;
	}

	public void setDynamicLocation(DynamicLocation dynamicLocation) {
		this.dynamicLocation = dynamicLocation;
	}

	public ClipInfo getClip() {
		return clip;
	}

	public void setClip(ClipInfo clip) {
		this.clip = clip;
	}
}
