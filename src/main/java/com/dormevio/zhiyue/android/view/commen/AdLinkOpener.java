package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;

import com.dormevio.zhiyue.android.view.activity.intent.WebIntents;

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

	/**
	 * Opens the link: a "url" link's page in the in-app browser.
	 */
	public static void open(Activity activity, LinkMeta link) {
		if ("url".equals(link.getLinkType())) {
			WebIntents.openWeb(activity, "", link.getLinkId());
		}
	}
}
