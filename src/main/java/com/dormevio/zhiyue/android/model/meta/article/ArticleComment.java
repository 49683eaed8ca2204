/*
 * Holds one comment's data as plain fields with getters and setters and no logic of its own. It
 * carries the author three ways: a creater string, a UserInfo object, and separate name and
 * image-id strings. It also holds a Reward, and it holds replies both as a count and as a list of
 * CommentBvo items. Writing an instance with Java serialization also needs UserInfo and CommentBvo
 * to be serializable; Reward is.
 */
package com.dormevio.zhiyue.android.model.meta.article;

import com.dormevio.zhiyue.android.api.model.meta.CommentBvo;
import com.dormevio.zhiyue.android.api.model.meta.UserInfo;

import java.io.Serializable;
import java.util.List;

public class ArticleComment implements Serializable {

	private String id;
	private int type;
	private String text;
	private String creater;
	private UserInfo user;
	private String userName;
	private String userImageId;
	/**
	 * An int flag-like value kept apart from the likes count; nothing here derives one from the
	 * other.
	 */
	private int liked;
	private Reward reward;
	private int beUsed;
	/**
	 * A count stored on its own; no code here keeps it in step with replys, so it can differ from
	 * replys.size().
	 */
	private int replies;
	/**
	 * Null until set; getReplys hands out this same list, so changes made through it change this
	 * comment.
	 */
	private List<CommentBvo> replys;
	private int likes;
	private List<String> images;
	private String voice;
	/**
	 * Kept as text, so a caller must parse it before using it as a number.
	 */
	private String voiceLength;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getCreater() {
		return creater;
	}

	public void setCreater(String creater) {
		this.creater = creater;
	}

	public UserInfo getUser() {
		return user;
	}

	public void setUser(UserInfo user) {
		this.user = user;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImageId() {
		return userImageId;
	}

	public void setUserImageId(String userImageId) {
		this.userImageId = userImageId;
	}

	public int getLiked() {
		return liked;
	}

	public void setLiked(int liked) {
		this.liked = liked;
	}

	public Reward getReward() {
		return reward;
	}

	public void setReward(Reward reward) {
		this.reward = reward;
	}

	public int getBeUsed() {
		return beUsed;
	}

	public void setBeUsed(int beUsed) {
		this.beUsed = beUsed;
	}

	public int getReplies() {
		return replies;
	}

	public void setReplies(int replies) {
		this.replies = replies;
	}

	public List<CommentBvo> getReplys() {
		return replys;
	}

	public void setReplys(List<CommentBvo> replys) {
		this.replys = replys;
	}

	/** How many liked the comment. */
	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	/** The comment's images (ids or URLs). */
	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	/** The URL of a voice comment's recording. */
	public String getVoice() {
		return voice;
	}

	public void setVoice(String voice) {
		this.voice = voice;
	}

	/** The recording's length in seconds. */
	public String getVoiceLength() {
		return voiceLength;
	}

	public void setVoiceLength(String voiceLength) {
		this.voiceLength = voiceLength;
	}
}
