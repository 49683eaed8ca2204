/*
 * Holds the fields of one login or auth action and, as a TraceActionSource, flattens them into one
 * underscore-separated string. The two primary constructors set every field and stamp timestamp
 * with the current time. The three convenience constructors delegate to them with a fresh list,
 * then add their parameters. mergeFrom overlays another request's non-blank fields, and joinParams
 * serializes the nested lists for both the trace and that merge check.
 */
package com.dormevio.zhiyue.android.utils.login;

import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.coupon.TraceActionTask;

import java.util.ArrayList;
import java.util.List;

public class LoginRequest implements TraceActionTask.TraceActionSource {
	public String group;
	public String entry;
	public String entryId; // 文章ID, 通知ID,消息ID,评论ID
	public String process;
	public String subEntry; // 子类型
	public long timestamp;
	/**
	 * The outer list holds groups of parameters; joinParams separates groups with | and items
	 * within a group with commas.
	 */
	public List<List<String>> paramLists;
	public String code;
	public String actionName;

	/**
	 * Here code comes before paramLists, but in the convenience constructors code follows
	 * paramList.
	 */
	public LoginRequest(String group, String entry, String entryId,
			String process, String subEntry, String code,
			List<List<String>> paramLists) {
		this.group = group;
		this.entry = entry;
		this.entryId = entryId;
		this.process = process;
		this.subEntry = subEntry;
		this.paramLists = paramLists;
		this.code = code;
		this.timestamp = System.currentTimeMillis();
	}

	public LoginRequest(String group, String entry, String entryId,
			String process, String subEntry, String code,
			List<List<String>> paramLists, String actionName) {
		this.group = group;
		this.entry = entry;
		this.entryId = entryId;
		this.process = process;
		this.subEntry = subEntry;
		this.paramLists = paramLists;
		this.code = code;
		this.timestamp = System.currentTimeMillis();
		this.actionName = actionName;
	}

	public LoginRequest(String group, String entry, String entryId,
			String process, String subEntry, List<String> paramList, String code) {
		this(group, entry, entryId, process, subEntry, code,
				new ArrayList<List<String>>());
		// paramList is added as given, without the null-or-empty check of the eight-argument
		// variant.
		paramLists.add(paramList);
	}

	public LoginRequest(String group, String entry, String entryId,
			String process, String subEntry, String param, String code) {
		this(group, entry, entryId, process, subEntry, code,
				new ArrayList<List<String>>());
		// Even a null or empty param becomes a one-element inner list.
		List<String> paramList = new ArrayList<String>();
		paramList.add(param);
		paramLists.add(paramList);
	}

	public LoginRequest(String group, String entry, String entryId,
			String process, String subEntry, List<String> paramList,
			String code, String actionName) {
		this(group, entry, entryId, process, subEntry, code,
				new ArrayList<List<String>>(), actionName);
		// A null or empty list is skipped, so paramLists stays empty and joins to "".
		if (null != paramList && paramList.size() > 0) {
			paramLists.add(paramList);
		}
	}

	public String getGroup() {
		return group;
	}

	public String getEntry() {
		return entry;
	}

	public String getEntryId() {
		return entryId;
	}

	@Override
	public String getTraceAction() {
		// Null fields print as "null". For example, group AUTH, empty entryId and entry, process
		// LOGINHOME, params [[a,b]], subEntry QQ, code x and no actionName give
		// AUTH___LOGINHOME_a,b_<timestamp>_QQ_x_null.
		return (group + "_" + entryId + "_" + entry + "_" + process + "_"
				+ joinParams() + "_" + timestamp + "_" + subEntry + "_" + code
				+ "_" + actionName);
	}

	public void mergeFrom(LoginRequest loginRequest) {
		if (StringUtils.isNotBlank(loginRequest.group)) {
			this.group = loginRequest.group;
		}

		if (StringUtils.isNotBlank(loginRequest.entry)) {
			this.entry = loginRequest.entry;
		}

		if (StringUtils.isNotBlank(loginRequest.entryId)) {
			this.entryId = loginRequest.entryId;
		}

		if (StringUtils.isNotBlank(loginRequest.process)) {
			this.process = loginRequest.process;
		}

		if (StringUtils.isNotBlank(loginRequest.subEntry)) {
			this.subEntry = loginRequest.subEntry;
		}

		// Requests built by these constructors have a positive timestamp, so the source's creation
		// time normally replaces this one.
		if (loginRequest.timestamp > 0) {
			this.timestamp = loginRequest.timestamp;
		}

		// The list reference is shared, not copied, and is taken only when its joined form is
		// non-blank.
		if (StringUtils.isNotBlank(loginRequest.joinParams())) {
			this.paramLists = loginRequest.paramLists;
		}

		if (StringUtils.isNotBlank(loginRequest.code)) {
			this.code = loginRequest.code;
		}

		if (StringUtils.isNotBlank(loginRequest.actionName)) {
			this.actionName = loginRequest.actionName;
		}
	}

	/**
	 * For [[a,b],[c]], a starts the result, b follows a comma giving a,b, and c opens a new group
	 * after | giving a,b|c. Empty inner lists add no separator, so [[a],[],[b]] gives a|b.
	 */
	private String joinParams() {
		String result = "";
		boolean isFirst = true;
		for (List<String> params : paramLists) {
			boolean isFirstElement = true;
			for (String param : params) {
				if (isFirstElement) {
					if (!isFirst) {
						param = result + "|" + param;
					}
				} else {
					param = result + "," + param;
				}
				isFirstElement = false;
				isFirst = false;
				result = param;
			}
		}
		return result;
	}
}
