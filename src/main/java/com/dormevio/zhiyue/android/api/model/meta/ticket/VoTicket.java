/*
 * A full ticket record: ids, text, images and tags, shop and place fields, two prices, a count and
 * several int status flags, a SocialShare, a sellId, telephone and introduce text, and a list of
 * TicketBanner. Every field is plain storage with a getter and setter, and nothing is derived or
 * checked. MyTicket extends this class without adding fields, and TicketRecommend and
 * VoCorporateProfile hold lists of VoTicket.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import com.dormevio.zhiyue.android.api.model.meta.SocialShare;

import java.io.Serializable;
import java.util.List;

public class VoTicket implements Serializable {

	/**
	 * ticketId and userId are longs that read 0 until set, while sellId is kept as a String, as it
	 * is in TicketBuyResult.
	 */
	private long ticketId;
	private long userId;
	private String title;
	private String slogan;
	private String market;
	/**
	 * images and tags are each a single String; this class does not split them into parts.
	 */
	private String images;
	private String tags;
	private String shopName;
	/**
	 * shopAudit, status, audit, buyStatus and openWithH5 are ints that each read 0 until set; this
	 * class gives none of their values a meaning.
	 */
	private int shopAudit;
	private String address;
	private String lbs;
	/**
	 * price and rawPrice are floats, so a value like 0.1 is kept as about 0.100000001; compare
	 * prices with a tolerance or in a rounded form, not with ==.
	 */
	private float price;
	private float rawPrice;
	/**
	 * An int count that reads 0 until set; nothing here bounds it.
	 */
	private int sellOutCnt;
	private int status;
	private int audit;
	private int buyStatus;
	private int openWithH5;
	/**
	 * SocialShare is Serializable, so it serializes along with the ticket; it is null until set.
	 */
	private SocialShare socialShare;
	private String sellId;
	private String telephone;
	private String introduce;
	/**
	 * Holds TicketBanner items, which are also Serializable; the list is null, not empty, until
	 * set.
	 */
	private List<TicketBanner> banners;

	public long getTicketId() {
		return ticketId;
	}

	public void setTicketId(long ticketId) {
		this.ticketId = ticketId;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSlogan() {
		return slogan;
	}

	public void setSlogan(String slogan) {
		this.slogan = slogan;
	}

	public String getMarket() {
		return market;
	}

	public void setMarket(String market) {
		this.market = market;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public int getShopAudit() {
		return shopAudit;
	}

	public void setShopAudit(int shopAudit) {
		this.shopAudit = shopAudit;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLbs() {
		return lbs;
	}

	public void setLbs(String lbs) {
		this.lbs = lbs;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getRawPrice() {
		return rawPrice;
	}

	public void setRawPrice(float rawPrice) {
		this.rawPrice = rawPrice;
	}

	public int getSellOutCnt() {
		return sellOutCnt;
	}

	public void setSellOutCnt(int sellOutCnt) {
		this.sellOutCnt = sellOutCnt;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getAudit() {
		return audit;
	}

	public void setAudit(int audit) {
		this.audit = audit;
	}

	public int getBuyStatus() {
		return buyStatus;
	}

	public void setBuyStatus(int buyStatus) {
		this.buyStatus = buyStatus;
	}

	public int getOpenWithH5() {
		return openWithH5;
	}

	public void setOpenWithH5(int openWithH5) {
		this.openWithH5 = openWithH5;
	}

	public SocialShare getSocialShare() {
		return socialShare;
	}

	public void setSocialShare(SocialShare socialShare) {
		this.socialShare = socialShare;
	}

	public String getSellId() {
		return sellId;
	}

	public void setSellId(String sellId) {
		this.sellId = sellId;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public List<TicketBanner> getBanners() {
		return banners;
	}

	public void setBanners(List<TicketBanner> banners) {
		this.banners = banners;
	}
}
