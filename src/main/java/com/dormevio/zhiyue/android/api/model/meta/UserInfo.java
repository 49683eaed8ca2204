/*
 * Holds a user's public profile as plain fields that Java's built-in serialization can write, with
 * a getter and a setter for each field. An instance is either built empty and filled through
 * setters, or built from a full User record, whose constructor takes over most of the fields in
 * one step. No method checks or derives anything: each getter returns exactly what was last
 * stored, so a caller sees null, 0 or false for anything never set.
 */
package com.dormevio.zhiyue.android.api.model.meta;

import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;
import com.dormevio.zhiyue.android.model.meta.user.HelpUser;
import com.dormevio.zhiyue.android.model.meta.user.User;

import java.io.Serializable;

/**
 * Implements Serializable without a declared serialVersionUID, so Java computes one from the
 * class's shape; adding, removing or retyping a field changes it, and instances written under the
 * older shape then no longer read back.
 */
public class UserInfo implements Serializable {

	private String userId;
	private String name;
	private String avatar;
	private String gender;
	private PortalRegion region;
	private String addr;
	private String bigcityAreaName;
	private long createTime;
	private int level;
	private int role;
	private String roleTitle;
	private boolean talent;
	private boolean booleanBreakNewsTalent;
	private boolean booleanShareTalent;
	/**
	 * The User constructor does not take this over, nor corporateAuth, isCorporate, ticketStatus
	 * or hgIcon below, so after that constructor it stays 0 until set.
	 */
	private int following;
	private boolean corporateAuth;
	private boolean isCorporate;
	private int ticketStatus;
	private String skillDesc;
	private HelpUser helpUser;
	private String hgIcon;
	private String vIcon;
	private String vLink;
	private String vContent;

	/**
	 * Takes over the fields that a full user record shares with the short creator info.
	 */
	public UserInfo(User user) {
		// The user must not be null, since this first getter call would then throw a
		// NullPointerException before any field is filled.
		this.userId = user.getId();
		this.name = user.getName();
		this.avatar = user.getAvatar();
		this.gender = user.getGender();
		this.region = user.getRegion();
		this.addr = user.getAddr();
		this.bigcityAreaName = user.getBigcityAreaName();
		this.createTime = user.getCreateTime();
		this.level = user.getLevel();
		this.role = user.getRole();
		this.roleTitle = user.getRoleTitle();
		this.talent = user.isTalent();
		this.booleanBreakNewsTalent = user.isBooleanBreakNewsTalent();
		this.booleanShareTalent = user.isBooleanShareTalent();
		this.skillDesc = user.getSkillDesc();
		this.vIcon = user.getvIcon();
		this.vLink = user.getvLink();
		this.vContent = user.getvContent();
		this.helpUser = user.getHelpUser();
	}

	/**
	 * Leaves every field at its Java default: null for the strings, region and helpUser, 0 for the
	 * numbers and false for the flags.
	 */
	public UserInfo() {
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public PortalRegion getRegion() {
		return region;
	}

	public void setRegion(PortalRegion region) {
		this.region = region;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getBigcityAreaName() {
		return bigcityAreaName;
	}

	public void setBigcityAreaName(String bigcityAreaName) {
		this.bigcityAreaName = bigcityAreaName;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public int getRole() {
		return role;
	}

	public void setRole(int role) {
		this.role = role;
	}

	public String getRoleTitle() {
		return roleTitle;
	}

	public void setRoleTitle(String roleTitle) {
		this.roleTitle = roleTitle;
	}

	public boolean isTalent() {
		return talent;
	}

	public void setTalent(boolean talent) {
		this.talent = talent;
	}

	public boolean isBooleanBreakNewsTalent() {
		return booleanBreakNewsTalent;
	}

	public void setBooleanBreakNewsTalent(boolean booleanBreakNewsTalent) {
		this.booleanBreakNewsTalent = booleanBreakNewsTalent;
	}

	public boolean isBooleanShareTalent() {
		return booleanShareTalent;
	}

	public void setBooleanShareTalent(boolean booleanShareTalent) {
		this.booleanShareTalent = booleanShareTalent;
	}

	public int getFollowing() {
		return following;
	}

	public void setFollowing(int following) {
		this.following = following;
	}

	/**
	 * Named with get rather than is, so JavaBeans introspection reports the property corporateAuth
	 * here and, for getIsCorporate below, isCorporate.
	 */
	public boolean getCorporateAuth() {
		return corporateAuth;
	}

	public void setCorporateAuth(boolean corporateAuth) {
		this.corporateAuth = corporateAuth;
	}

	public boolean getIsCorporate() {
		return isCorporate;
	}

	public void setIsCorporate(boolean isCorporate) {
		this.isCorporate = isCorporate;
	}

	public int getTicketStatus() {
		return ticketStatus;
	}

	public void setTicketStatus(int ticketStatus) {
		this.ticketStatus = ticketStatus;
	}

	public String getSkillDesc() {
		return skillDesc;
	}

	public void setSkillDesc(String skillDesc) {
		this.skillDesc = skillDesc;
	}

	public HelpUser getHelpUser() {
		return helpUser;
	}

	public void setHelpUser(HelpUser helpUser) {
		this.helpUser = helpUser;
	}

	public String getHgIcon() {
		return hgIcon;
	}

	public void setHgIcon(String hgIcon) {
		this.hgIcon = hgIcon;
	}

	/**
	 * The lowercase v after get and set mirrors the User accessors that the copy constructor
	 * reads.
	 */
	public String getvIcon() {
		return vIcon;
	}

	public void setvIcon(String vIcon) {
		this.vIcon = vIcon;
	}

	public String getvLink() {
		return vLink;
	}

	public void setvLink(String vLink) {
		this.vLink = vLink;
	}

	public String getvContent() {
		return vContent;
	}

	public void setvContent(String vContent) {
		this.vContent = vContent;
	}
}
