/*
 * Extends CommentDraft with an audio format, a path to the recorded file and a duration, all kept
 * as strings. The long constructor passes the shared draft fields to the parent first, then sets
 * these three.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import com.fasterxml.jackson.annotation.JsonIgnore;

import com.dormevio.zhiyue.android.utils.StringUtils;

import java.io.File;

public class AudioCommentDraft extends CommentDraft {

	private String format;
	private String audioFile;
	private String duration;

	public AudioCommentDraft() {
	}

	public AudioCommentDraft(long createTime, String articleId, String articleItemId, String commentId,
			String postText, String format, String audioFile, String duration, int status, String commentType) {
		super(createTime, articleId, articleItemId, commentId, postText, status, commentType);
		this.format = format;
		this.audioFile = audioFile;
		this.duration = duration;
	}

	/** True when the recorded file is there and not empty. */
	@JsonIgnore
	public boolean isFileValid() {
		// A null or blank path fails at once, before any file access.
		if (StringUtils.isBlank(audioFile)) {
			return false;
		}
		File file = new File(audioFile);
		// The path must name an existing regular file with at least one byte; a directory or a
		// zero-length file gives false.
		return file.isFile() && file.length() > 0;
	}

	public String getFormat() {
		return format;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public String getAudioFile() {
		return audioFile;
	}

	public void setAudioFile(String audioFile) {
		this.audioFile = audioFile;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}
}
