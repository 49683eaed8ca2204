/*
 * Holds a user profile as plain fields with getters and setters. These are identity and contact
 * Strings, a PortalRegion, an area id and name, a creation time, level and role, nested HelpUser,
 * Vendors, VoScore and VoAsInfo objects, and a set of boolean flags. No method checks or derives
 * anything, so each value is whatever was last set, or null, 0 or false until then.
 */
package com.dormevio.zhiyue.android.model.meta.user;

import com.dormevio.zhiyue.android.api.model.meta.VoAsInfo;
import com.dormevio.zhiyue.android.api.model.meta.VoScore;
import com.dormevio.zhiyue.android.model.meta.region.PortalRegion;

import java.io.Serializable;

public class User implements Serializable {

	private String id;
	private String name;
	private String avatar;
	private String phone;
	private String gender;
	private String addr;
	/**
	 * Typed as PortalRegion, an app id and name pair, and held apart from the bigcityAreaId and
	 * bigcityAreaName Strings below; nothing keeps the two in agreement.
	 */
	private PortalRegion region;
	private String bigcityAreaId;
	private String bigcityAreaName;
	/**
	 * A long read as given; this class applies no unit or time zone, and an unset value is 0.
	 */
	private long createTime;
	private int level;
	/**
	 * A numeric role kept beside roleTitle; setting one does not update the other.
	 */
	private int role;
	private String roleTitle;
	private String skillDesc;
	/**
	 * Nested objects are each null until set, so callers check them before reading their fields.
	 */
	private HelpUser helpUser;
	/**
	 * The fields vIcon, vLink and vContent keep the lowercase v in their accessors, as in getvIcon
	 * and setvIcon.
	 */
	private String vIcon;
	private String vLink;
	private String vContent;
	private String provider;
	/**
	 * Vendors is not imported, so it resolves in this package; the binded flag below is stored
	 * separately from it.
	 */
	private Vendors vendors;
	private VoScore score;
	private VoAsInfo asInfo;
	/**
	 * A String rather than a boolean, so callers compare its text instead of testing a flag.
	 */
	private String isWarmUser;
	/**
	 * An int; an unset nickStatus reads as 0.
	 */
	private int nickStatus;
	/**
	 * Read through getCodeBlackList, not an is-prefixed getter like the other booleans.
	 */
	private boolean codeBlackList;
	/**
	 * Boolean flags default to false, so a newly built User is not admin, anonymous, binded,
	 * block, following, talent or vip until set.
	 */
	private boolean admin;
	private boolean anonymous;
	private boolean binded;
	private boolean block;
	private boolean following;
	private boolean talent;
	/**
	 * Stored apart from talent; the three talent flags are set independently.
	 */
	private boolean booleanBreakNewsTalent;
	private boolean booleanShareTalent;
	private boolean vip;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public PortalRegion getRegion() {
		return region;
	}

	public void setRegion(PortalRegion region) {
		this.region = region;
	}

	public String getBigcityAreaId() {
		return bigcityAreaId;
	}

	public void setBigcityAreaId(String bigcityAreaId) {
		this.bigcityAreaId = bigcityAreaId;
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

	public String getProvider() {
		return provider;
	}

	public void setProvider(String provider) {
		this.provider = provider;
	}

	public Vendors getVendors() {
		return vendors;
	}

	public void setVendors(Vendors vendors) {
		this.vendors = vendors;
	}

	public VoScore getScore() {
		return score;
	}

	public void setScore(VoScore score) {
		this.score = score;
	}

	public VoAsInfo getAsInfo() {
		return asInfo;
	}

	public void setAsInfo(VoAsInfo asInfo) {
		this.asInfo = asInfo;
	}

	public String getIsWarmUser() {
		return isWarmUser;
	}

	public void setIsWarmUser(String isWarmUser) {
		this.isWarmUser = isWarmUser;
	}

	public int getNickStatus() {
		return nickStatus;
	}

	public void setNickStatus(int nickStatus) {
		this.nickStatus = nickStatus;
	}

	public boolean getCodeBlackList() {
		return codeBlackList;
	}

	public void setCodeBlackList(boolean codeBlackList) {
		this.codeBlackList = codeBlackList;
	}

	public boolean isAdmin() {
		return admin;
	}

	public void setAdmin(boolean admin) {
		this.admin = admin;
	}

	public boolean isAnonymous() {
		return anonymous;
	}

	public void setAnonymous(boolean anonymous) {
		this.anonymous = anonymous;
	}

	public boolean isBinded() {
		return binded;
	}

	public void setBinded(boolean binded) {
		this.binded = binded;
	}

	public boolean isBlock() {
		return block;
	}

	public void setBlock(boolean block) {
		this.block = block;
	}

	public boolean isFollowing() {
		return following;
	}

	public void setFollowing(boolean following) {
		this.following = following;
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

	public boolean isVip() {
		return vip;
	}

	public void setVip(boolean vip) {
		this.vip = vip;
	}
}
