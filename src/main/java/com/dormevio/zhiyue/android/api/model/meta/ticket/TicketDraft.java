/*
 * Carries every field of the ticket form as plain storage: title and text, two prices, shop, place
 * and contact fields, a canBuy flag and two kinds of image data. None of the fields is checked
 * here.
 */
package com.dormevio.zhiyue.android.api.model.meta.ticket;

import com.dormevio.zhiyue.android.model.meta.draft.ImageDraftImpl;

import java.io.Serializable;
import java.util.List;

/**
 * A ticket as the merchant fills it in: new (ticketId 0) or edited; images picked on the phone
 * are uploaded when it is sent.
 */
public class TicketDraft implements Serializable {

	private long ticketId;
	private String title;
	private String slogan;
	/**
	 * rawPrice and price are separate floats, and nothing in this class requires price to be at
	 * most rawPrice.
	 */
	private float rawPrice;
	private float price;
	private String introduce;
	/**
	 * images is one String, while selectedImageInfos is a list; this class does not keep the two
	 * in step.
	 */
	private String images;
	private String shopName;
	private String address;
	/**
	 * lbs is kept as the String given; no parsing happens here.
	 */
	private String lbs;
	private String telephone;
	/**
	 * An int flag that reads 0 until set; this class only stores it.
	 */
	private int canBuy;
	/**
	 * When a draft goes through Java serialization, each ImageDraftImpl in this list must itself
	 * be serializable, or writing the draft throws NotSerializableException.
	 */
	private List<ImageDraftImpl> selectedImageInfos;

	public long getTicketId() {
		return ticketId;
	}

	public void setTicketId(long ticketId) {
		this.ticketId = ticketId;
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

	public float getRawPrice() {
		return rawPrice;
	}

	public void setRawPrice(float rawPrice) {
		this.rawPrice = rawPrice;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public String getIntroduce() {
		return introduce;
	}

	public void setIntroduce(String introduce) {
		this.introduce = introduce;
	}

	public String getImages() {
		return images;
	}

	public void setImages(String images) {
		this.images = images;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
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

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public int getCanBuy() {
		return canBuy;
	}

	public void setCanBuy(int canBuy) {
		this.canBuy = canBuy;
	}

	public List<ImageDraftImpl> getSelectedImageInfos() {
		return selectedImageInfos;
	}

	public void setSelectedImageInfos(List<ImageDraftImpl> selectedImageInfos) {
		this.selectedImageInfos = selectedImageInfos;
	}
}
