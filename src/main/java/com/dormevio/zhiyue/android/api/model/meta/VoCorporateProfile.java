/*
 * Bundles a VoCorporate with a list of its VoTicket entries, an int hasMoreTicket and an authUrl
 * string.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.api.model.meta.ticket.VoTicket;

import java.io.Serializable;
import java.util.List;

public class VoCorporateProfile implements Serializable {

	private VoCorporate corporate;
	private List<VoTicket> tickets;
	/**
	 * An int rather than a boolean; it reads 0 until set, and no other value is given a meaning
	 * here.
	 */
	private int hasMoreTicket;
	private String authUrl;

	public VoCorporate getCorporate() {
		return corporate;
	}

	public void setCorporate(VoCorporate corporate) {
		this.corporate = corporate;
	}

	public List<VoTicket> getTickets() {
		return tickets;
	}

	public void setTickets(List<VoTicket> tickets) {
		this.tickets = tickets;
	}

	public int getHasMoreTicket() {
		return hasMoreTicket;
	}

	public void setHasMoreTicket(int hasMoreTicket) {
		this.hasMoreTicket = hasMoreTicket;
	}

	public String getAuthUrl() {
		return authUrl;
	}

	public void setAuthUrl(String authUrl) {
		this.authUrl = authUrl;
	}
}
