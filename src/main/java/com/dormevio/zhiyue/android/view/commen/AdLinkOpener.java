package com.dormevio.zhiyue.android.view.commen;

import java.util.List;
import java.util.Map;

/**
 * Opens the links that feed items, ads and messages carry.
 */
public class AdLinkOpener {

	/**
	 * What a link carries: its type, the id or address the type refers to, and its extras.
	 */
	public interface LinkMeta {

		String getLinkType();

		String getLinkId();

		String getClipId();

		List<String> getOrderParam();

		Map<String, String> getLinkData();
	}
}
