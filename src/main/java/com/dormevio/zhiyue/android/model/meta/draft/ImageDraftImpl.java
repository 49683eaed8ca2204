/*
 * Describes one picked media item: its path, rotation, width and height, and whether it is local,
 * plus video path, duration, size and video source for videos. The type field tells which of these
 * fields apply.
 */
package com.dormevio.zhiyue.android.model.meta.draft;

import java.io.Serializable;

/**
 * An image or video picked for a draft: a local file to upload, or one already on the server.
 */
public class ImageDraftImpl implements Serializable {

	private String path;
	private int rotate;
	private boolean local;
	private int width;
	private int height;
	/**
	 * Defaults to IMAGE, so the no-argument constructor and the two short ones always make image
	 * entries; only the full constructor or setType gives VIDEO, and passing null there leaves
	 * type null.
	 */
	private TYPE type = TYPE.IMAGE;
	private String videoPath;
	private int duration;
	private int size;
	private VIDEO_TYPE videoType;

	public ImageDraftImpl() {
	}

	/**
	 * Leaves rotate, width and height at 0, so callers that need dimensions must set them
	 * afterward.
	 */
	public ImageDraftImpl(String path, boolean local) {
		this.path = path;
		this.local = local;
	}

	public ImageDraftImpl(String path, int rotate, boolean local, int width, int height) {
		this.path = path;
		this.rotate = rotate;
		this.local = local;
		this.width = width;
		this.height = height;
	}

	/**
	 * Chains to the five-argument constructor for the image fields, then sets the video fields and
	 * type; path and videoPath are stored as separate strings.
	 */
	public ImageDraftImpl(String path, int rotate, int width, int height, String videoPath, int duration,
			int size, TYPE type, boolean local, VIDEO_TYPE videoType) {
		this(path, rotate, local, width, height);
		this.videoPath = videoPath;
		this.duration = duration;
		this.size = size;
		this.type = type;
		this.videoType = videoType;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getRotate() {
		return rotate;
	}

	public void setRotate(int rotate) {
		this.rotate = rotate;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public TYPE getType() {
		return type;
	}

	public void setType(TYPE type) {
		this.type = type;
	}

	public String getVideoPath() {
		return videoPath;
	}

	public void setVideoPath(String videoPath) {
		this.videoPath = videoPath;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public VIDEO_TYPE getVideoType() {
		return videoType;
	}

	public void setVideoType(VIDEO_TYPE videoType) {
		this.videoType = videoType;
	}

	public static enum TYPE {

		IMAGE, VIDEO;

	}

	/**
	 * Where a video came from: shot with the camera, or picked from the gallery.
	 */
	public static enum VIDEO_TYPE {

		TAKE, PEEK;

	}
}
