/*
 * Builds the lists of share channels shown to the user, one ShareItem per channel, each tagged
 * with a fixed trailing number that stays the same across builders (wx 0, wxpyq 1, qq 2, qzone 3,
 * sinawb 4, qr 6, copy 7, browser 8). A platform channel appears only when its app key is set in
 * the build's runtime parameters and its name passes isInShareOptions, while copy and browser need
 * only the share-option check. The instance builders cache their result in a field, and
 * buildContributeShareTargets is static and builds a fresh list on each call.
 */
package com.dormevio.zhiyue.android.utils.share;

import android.content.Context;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareTargetList {
	Context context;
	/**
	 * Shared by buildShareTargets, buildShareTargetsWithQr and buildSimpleShareTargets: whichever
	 * runs first fills it, and later calls to any of the three return that same list. An empty
	 * list counts as not built, so if no channel qualifies, the next call checks every channel
	 * again.
	 */
	List<ShareItem> targetsCache = new ArrayList<ShareItem>();
	/**
	 * Separate cache for buildArticleShareTargets, so the article list does not reuse entries
	 * built by the other methods.
	 */
	List<ShareItem> articleTargetsCache = new ArrayList<ShareItem>();

	private ZhiyueModel zhiyueModel;

	public ShareTargetList(Context context) {
		this.context = context;
		// The model is looked up once here, while the static checks below fetch it again on every
		// call.
		this.zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
	}

	/**
	 * Entries are added in the order of the checks below: wx, wxpyq, qq, qzone, sinawb, copy,
	 * browser.
	 */
	public List<ShareItem> buildShareTargets() {
		if (targetsCache != null && targetsCache.size() > 0) {
			return targetsCache;
		}

		// Both WeChat entries depend on the single wxKey check, and each one still needs its own
		// share option.
		if (isWxConfigured()) {
			if (ShareTargetList.isInShareOptions("wx")) {
				ShareItem wxfriendItem = new ShareItem(context, R.drawable.ico_share_article_wx, context.getString(R.string.text_share_to_wx_friend), 40, 40, 8, 0);
				targetsCache.add(wxfriendItem);
			}

			if (ShareTargetList.isInShareOptions("wxpyq")) {
				ShareItem pengYouItem = new ShareItem(context, R.drawable.ico_share_article_wxpy, context.getString(R.string.article_share_to_pengyou), 40, 40, 8, 1);
				targetsCache.add(pengYouItem);
			}

		}

		if (isQqConfigured()) {
			if (ShareTargetList.isInShareOptions("qq")) {
				ShareItem qqItem = new ShareItem(context, R.drawable.ico_share_article_qq, context.getString(R.string.article_share_to_qq), 40, 40, 8, 2);
				targetsCache.add(qqItem);
			}

			if (ShareTargetList.isInShareOptions("qzone")) {
				ShareItem qqzoneItem = new ShareItem(context, R.drawable.ico_share_article_qz, context.getString(R.string.article_share_to_qzone_text), 40, 40, 8, 3);
				targetsCache.add(qqzoneItem);
			}
		}

		if (isWeiboConfigured()) {
			if (ShareTargetList.isInShareOptions("sinawb")) {
				ShareItem sinawbItem = new ShareItem(context, R.drawable.ico_share_article_wb, context.getString(R.string.article_share_to_weibo), 40, 40, 8, 4);
				targetsCache.add(sinawbItem);
			}
		}

		// Copy and browser need no platform key, so they can be the only entries when no platform
		// is configured.
		if (ShareTargetList.isInShareOptions("copy")) {
			ShareItem copyItem = new ShareItem(context, R.drawable.ico_share_article_clipboard, context.getString(R.string.article_share_to_clipboard), 40, 40, 8,
					7);
			targetsCache.add(copyItem);
		}

		if (ShareTargetList.isInShareOptions("browser")) {
			ShareItem browserItem = new ShareItem(context, R.drawable.ico_share_article_browser, context.getString(R.string.article_share_to_browser), 40, 40, 8,
					8);
			targetsCache.add(browserItem);
		}

		return targetsCache;
	}

	/**
	 * On a first call the QR item is added before every other entry, so the list starts with item
	 * 6 and is never empty. If another builder filled targetsCache first, that list is returned
	 * without the QR item.
	 */
	public List<ShareItem> buildShareTargetsWithQr() {
		if (targetsCache != null && targetsCache.size() > 0) {
			return targetsCache;
		}

		zhiyueModel.getUser();

		ShareItem qr = new ShareItem(context, R.drawable.img_share_qr, context.getString(R.string.app_share_to_qr), 40, 40, 8, 6);
		targetsCache.add(qr);

		if (isWxConfigured()) {
			if (ShareTargetList.isInShareOptions("wx")) {
				ShareItem wxfriendItem = new ShareItem(context, R.drawable.ico_share_article_wx, context.getString(R.string.text_share_to_wx_friend), 40, 40, 8, 0);
				targetsCache.add(wxfriendItem);
			}

			if (ShareTargetList.isInShareOptions("wxpyq")) {
				ShareItem pengYouItem = new ShareItem(context, R.drawable.ico_share_article_wxpy, context.getString(R.string.article_share_to_pengyou), 40, 40, 8, 1);
				targetsCache.add(pengYouItem);
			}

		}

		if (isQqConfigured()) {
			if (ShareTargetList.isInShareOptions("qq")) {
				ShareItem qqItem = new ShareItem(context, R.drawable.ico_share_article_qq, context.getString(R.string.article_share_to_qq), 40, 40, 8, 2);
				targetsCache.add(qqItem);
			}
			if (ShareTargetList.isInShareOptions("qzone")) {
				ShareItem qqzoneItem = new ShareItem(context, R.drawable.ico_share_article_qz, context.getString(R.string.article_share_to_qzone_text), 40, 40, 8, 3);
				targetsCache.add(qqzoneItem);
			}
		}

		if (isWeiboConfigured()) {
			if (ShareTargetList.isInShareOptions("sinawb")) {
				ShareItem sinawbItem = new ShareItem(context, R.drawable.ico_share_article_wb, context.getString(R.string.article_share_to_weibo), 40, 40, 8, 4);
				targetsCache.add(sinawbItem);
			}
		}

		if (ShareTargetList.isInShareOptions("copy")) {
			ShareItem copyItem = new ShareItem(context, R.drawable.ico_share_article_clipboard, context.getString(R.string.article_share_to_clipboard), 40, 40, 8,
					7);
			targetsCache.add(copyItem);
		}

		if (ShareTargetList.isInShareOptions("browser")) {
			ShareItem browserItem = new ShareItem(context, R.drawable.ico_share_article_browser, context.getString(R.string.article_share_to_browser), 40, 40, 8,
					8);
			targetsCache.add(browserItem);
		}

		return targetsCache;
	}

	/**
	 * Unlike buildShareTargets, this list has no qzone entry; a configured QQ key adds only the qq
	 * item.
	 */
	public List<ShareItem> buildArticleShareTargets() {
		if (articleTargetsCache != null && articleTargetsCache.size() > 0)
			return articleTargetsCache;

		if (isWxConfigured()) {
			if (ShareTargetList.isInShareOptions("wx")) {
				ShareItem wxfriendItem = new ShareItem(context, R.drawable.ico_share_article_wx, context.getString(R.string.text_share_to_wx_friend), 40, 40, 8, 0);
				articleTargetsCache.add(wxfriendItem);
			}

			if (ShareTargetList.isInShareOptions("wxpyq")) {
				ShareItem pengYouItem = new ShareItem(context, R.drawable.ico_share_article_wxpy, context.getString(R.string.article_share_to_pengyou), 40, 40, 8, 1);
				articleTargetsCache.add(pengYouItem);
			}
		}

		if (isQqConfigured()) {
			if (ShareTargetList.isInShareOptions("qq")) {
				ShareItem qqItem = new ShareItem(context, R.drawable.ico_share_article_qq, context.getString(R.string.article_share_to_qq), 40, 40, 8, 2);
				articleTargetsCache.add(qqItem);
			}
		}

		if (isWeiboConfigured()) {
			if (ShareTargetList.isInShareOptions("sinawb")) {
				ShareItem sinawbItem = new ShareItem(context, R.drawable.ico_share_article_wb, context.getString(R.string.article_share_to_weibo), 40, 40, 8, 4);
				articleTargetsCache.add(sinawbItem);
			}
		}

		if (ShareTargetList.isInShareOptions("copy")) {
			ShareItem copyItem = new ShareItem(context, R.drawable.ico_share_article_clipboard, context.getString(R.string.article_share_to_clipboard), 40, 40, 8,
					7);
			articleTargetsCache.add(copyItem);
		}

		if (ShareTargetList.isInShareOptions("browser")) {
			ShareItem browserItem = new ShareItem(context, R.drawable.ico_share_article_browser, context.getString(R.string.article_share_to_browser), 40, 40, 8,
					8);
			articleTargetsCache.add(browserItem);
		}

		return articleTargetsCache;
	}

	/**
	 * size fills the two arguments that the cached builders set to 40, and 4 takes the place of 8.
	 * Items are ContributeShareTarget with their own icons, and copy and browser are never
	 * included.
	 */
	public static List<ShareItem> buildContributeShareTargets(Context context, int size) {
		List<ShareItem> list = new ArrayList<ShareItem>();

		if (isWxConfigured()) {
			if (ShareTargetList.isInShareOptions("wx")) {
				ShareItem wxfriendItem = new ContributeShareTarget(context, R.drawable.ico_share_tougao_wx, context.getString(R.string.text_share_to_wx_friend), size, size, 4,
						0);
				list.add(wxfriendItem);
			}

			if (ShareTargetList.isInShareOptions("wxpyq")) {
				ShareItem pengYouItem = new ContributeShareTarget(context, R.drawable.ico_share_tougao_wxpy, context.getString(R.string.article_share_to_pengyou), size, size, 4,
						1);
				list.add(pengYouItem);
			}
		}

		if (isQqConfigured()) {
			if (ShareTargetList.isInShareOptions("qq")) {
				ShareItem qqItem = new ContributeShareTarget(context, R.drawable.ico_share_tougao_qq, context.getString(R.string.article_share_to_qq), size, size, 4, 2);
				list.add(qqItem);
			}

			if (ShareTargetList.isInShareOptions("qzone")) {
				ShareItem qqzoneItem = new ContributeShareTarget(context, R.drawable.ico_share_tougao_qz, context.getString(R.string.article_share_to_qzone_text), size, size, 4,
						3);
				list.add(qqzoneItem);
			}
		}

		if (isWeiboConfigured()) {
			if (ShareTargetList.isInShareOptions("sinawb")) {
				ShareItem sinawbItem = new ContributeShareTarget(context, R.drawable.ico_share_tougao_wb, context.getString(R.string.article_share_to_weibo), size, size, 4,
						4);
				list.add(sinawbItem);
			}
		}
		return list;
	}

	/**
	 * Uses TextShareItem with fixed labels and skips isInShareOptions, so only the wxKey and qqKey
	 * checks decide which items appear. It fills the same targetsCache as the other two builders.
	 */
	public List<ShareItem> buildSimpleShareTargets() {
		if (targetsCache != null && targetsCache.size() > 0)
			return targetsCache;

		if (isWxConfigured()) {
			TextShareItem wxfriendItem = new TextShareItem(context, R.drawable.ico_share_article_wx, "分享给微信好友", 40, 40, 8, 0);
			targetsCache.add(wxfriendItem);
		}

		if (isQqConfigured()) {
			TextShareItem qqItem = new TextShareItem(context, R.drawable.ico_share_article_qq, "分享给QQ好友", 40, 40, 8, 2);
			targetsCache.add(qqItem);
		}

		return targetsCache;
	}

	/**
	 * Returns true only when the runtime parameter map exists and its wxKey value is not blank;
	 * the next two checks do the same for qqKey and wbKey.
	 */
	private static boolean isWxConfigured() {
		ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
		Map<String, String> runtime = zhiyueModel.getBuildParam().getRuntime();
		if (runtime != null) {
			return StringUtils.isNotBlank(runtime.get("wxKey"));
		}
		return false;
	}

	private static boolean isQqConfigured() {
		ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
		Map<String, String> runtime = zhiyueModel.getBuildParam().getRuntime();
		if (runtime != null) {
			return StringUtils.isNotBlank(runtime.get("qqKey"));
		}
		return false;
	}

	private static boolean isWeiboConfigured() {
		ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
		Map<String, String> runtime = zhiyueModel.getBuildParam().getRuntime();
		if (runtime != null) {
			return StringUtils.isNotBlank(runtime.get("wbKey"));
		}
		return false;
	}

	/**
	 * A blank value or a missing model gives false. Null share options allow every channel and an
	 * empty string allows none. Otherwise the value must equal an entry of the options array,
	 * ignoring case: against ["WX", "qq"], "wx" gives true and "qzone" gives false. A null array
	 * allows every channel.
	 */
	public static boolean isInShareOptions(String value) {
		boolean hasIn = false;
		try {
			if (StringUtils.isBlank(value)) {
				return false;
			}
			ZhiyueModel zhiyueModel = ZhiyueApplication.getInstance().getZhiyueModel();
			if (zhiyueModel == null) {
				return false;
			}

			// no share options configured means every channel is allowed
			if (zhiyueModel.getShareOptions() == null) {
				return true;
			}

			if ("".equals(zhiyueModel.getShareOptions())) {
				return false;
			}

			if (zhiyueModel.getShareOptionsArray() != null) {
				for (String e : zhiyueModel.getShareOptionsArray()) {
					// Both sides are lowercased, so "WX" and "wx" match.
					if (value.toLowerCase().equals(e.toLowerCase())) {
						hasIn = true;
						break;
					}
				}
				return hasIn;
			}

			return true;
		} catch (Exception e) {
			LogUtils.logErrorWithTrace("ShareTargetList", "hasInShareOptions error ", e);
		}

		return hasIn;
	}
}
