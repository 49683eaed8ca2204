/*
 * Keeps a feed's stat context (source id, sort type, position, clip and subject ids) and turns the
 * integer source and sort codes into names. The three sort-name methods cover growing sets of
 * codes, and each of them yields "other" for any code it does not list.
 */
package com.dormevio.zhiyue.android.model.ref;

public class StickyStatInfo {

	String clipId;

	String subjectId;

	int sourceId;

	int sortType;

	int position = -1;

	public StickyStatInfo(int sourceId, int sortType, int position,
			String clipId, String subjectId) {
		this.sourceId = sourceId;
		this.sortType = sortType;
		this.position = position;
		this.clipId = clipId;
		this.subjectId = subjectId;
	}

	public int getSourceId() {
		return sourceId;
	}

	public int getSortType() {
		return sortType;
	}

	/**
	 * Only the clip and subject ids can change after construction, while source, sort and position
	 * stay fixed.
	 */
	public void setClipId(String clipId) {
		this.clipId = clipId;
	}

	public void setSubjectId(String subjectId) {
		this.subjectId = subjectId;
	}

	/**
	 * @return 来源名称：clip/subject/jsapi/other
	 */
	public String getSourceName() {
		String myFrom;
		// For example, source 3 gives "jsapi", while source 4 and any unlisted value such as 0
		// both give "other".
		switch (getSourceId()) {
		case 1:
			myFrom = "clip";
			break;
		case 2:
			myFrom = "subject";
			break;
		case 3:
			myFrom = "jsapi";
			break;
		case 4:
			myFrom = "other";
			break;
		default:
			myFrom = "other";
			break;
		}
		return myFrom;
	}

	/**
	 * @return 排序类型名称：hot/new/other
	 */
	public String getFeedSortName() {
		String feedSort;
		// Only 1 and 2 are named here, so sort 3 gives "other" although getFeedSortNameFull calls
		// it "hotmore".
		switch (getSortType()) {
		case 1:
			feedSort = "hot";
			break;
		case 2:
			feedSort = "new";
			break;
		case 5:
			feedSort = "other";
			break;
		default:
			feedSort = "other";
			break;
		}
		return feedSort;
	}

	/**
	 * @return 排序类型名称：hot/new/rank/myfollow/other
	 */
	public String getFeedSortNameExt() {
		String feedSort;
		// Adds 6 and 7 to the basic names, while 3 and 4 still map to "other".
		switch (getSortType()) {
		case 1:
			feedSort = "hot";
			break;
		case 2:
			feedSort = "new";
			break;
		case 6:
			feedSort = "rank";
			break;
		case 7:
			feedSort = "myfollow";
			break;
		case 5:
			feedSort = "other";
			break;
		default:
			feedSort = "other";
			break;
		}
		return feedSort;
	}

	/**
	 * @return 排序类型名称：hot/new/hotmore/newmore/rank/myfollow/other
	 */
	public String getFeedSortNameFull() {
		String feedSort;
		switch (getSortType()) {
		case 1:
			feedSort = "hot";
			break;
		case 2:
			feedSort = "new";
			break;
		case 3:
			feedSort = "hotmore";
			break;
		case 4:
			feedSort = "newmore";
			break;
		case 6:
			feedSort = "rank";
			break;
		case 7:
			feedSort = "myfollow";
			break;
		case 5:
			feedSort = "other";
			break;
		default:
			feedSort = "other";
			break;
		}
		return feedSort;
	}
}
