/*
 * Holds a corporate record: ids, owner, name, description, logo, address, lbs and telephone
 * fields, an int corporateAuth, a list of VoImgOrVideo media and a SocialShare. Each field is
 * plain storage with a getter and setter, and none is checked or derived.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.user.User;

import java.io.Serializable;
import java.util.List;

public class VoCorporate implements Serializable {

	private String id;
	/**
	 * ownerId and ownerInfo are set separately, so nothing here keeps them naming the same user.
	 */
	private String ownerId;
	private User ownerInfo;
	private String name;
	private String desc;
	private String logo;
	private String address;
	/**
	 * lbs is kept as the String given; no format is parsed in this class.
	 */
	private String lbs;
	private String telephone;
	/**
	 * An int that reads 0 until set; this class gives none of its values a meaning.
	 */
	private int corporateAuth;
	/**
	 * Null, not empty, until set, so any loop over it must first check for null.
	 */
	private List<VoImgOrVideo> imgOrVideo;
	private SocialShare socialShare;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public User getOwnerInfo() {
		return ownerInfo;
	}

	public void setOwnerInfo(User ownerInfo) {
		this.ownerInfo = ownerInfo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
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

	public int getCorporateAuth() {
		return corporateAuth;
	}

	public void setCorporateAuth(int corporateAuth) {
		this.corporateAuth = corporateAuth;
	}

	public List<VoImgOrVideo> getImgOrVideo() {
		return imgOrVideo;
	}

	public void setImgOrVideo(List<VoImgOrVideo> imgOrVideo) {
		this.imgOrVideo = imgOrVideo;
	}

	public SocialShare getSocialShare() {
		return socialShare;
	}

	public void setSocialShare(SocialShare socialShare) {
		this.socialShare = socialShare;
	}
}
