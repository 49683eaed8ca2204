package com.dormevio.zhiyue.android.view.commen;

import android.app.Activity;

import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.view.activity.web.InAppWebActivity;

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
	 * Told when the screen that showed the link can go: the link has been opened.
	 */
	public interface AdLinkDismissListener {
		void onDismiss();
	}

	/**
	 * Opens the link by its type: "url" in the in-app browser.
	 */
	public static void open(Activity activity, LinkMeta link) {
		if ("url".equals(link.getLinkType())) {
			InAppWebActivity.start(activity, "", link.getLinkId(), false, false, null, true);
		} else {
			LogUtils.logDebug("AdLinkOpener", "no screen for link type " + link.getLinkType());
		}
	}

	public static void open(Activity activity, LinkMeta link, AdLinkDismissListener dismissListener) {
		open(activity, link);
		if (dismissListener != null) {
			dismissListener.onDismiss();
		}
	}
}
