/*
 * Handles the script-side "shareTo" call, which shares straight to one named target without
 * showing a dialog. Its parameters are read by position with query parts removed and built into
 * public or community content, as the "share" call does. The content is then handed to the share
 * utility's ShareAction, whose outcome ShareToResultListener reports to the page as "true" or
 * "false". The content is kept so that onActivityResult can forward results to CommunityLauncher
 * with the three request codes.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.webkit.WebView;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageLoader;
import com.dormevio.zhiyue.android.view.activity.community.CommunityLauncher;
import com.dormevio.zhiyue.android.view.activity.community.CommunityShareContent;
import com.dormevio.zhiyue.android.view.activity.community.PublicShareContent;
import com.dormevio.zhiyue.android.view.activity.community.ShareContent;

import java.util.List;

public class ShareToAction extends JsApiBase {

	/**
	 * Passed to the base constructor together with the action name "shareTo".
	 */
	static int typeCode = 6;
	ImageLoader imageLoader;
	ZhiyueModel zhiyueModel;
	Activity activity;
	int requestCode;
	int secondRequestCode;
	int thirdRequestCode;
    /**
     * The page whose script callback receives "true" or "false" for each share attempt.
     */
    WebView webView;
	ArticleContentTransform articleContentTransform;
    LayoutInflater layoutInflater;
	ShareContent shareContent = null;


	public ShareToAction(Activity activity, WebView webView, ImageLoader imageLoader,
                         ZhiyueModel zhiyueModel,
                         ArticleContentTransform articleContentTransform,
                         LayoutInflater layoutInflater,
                         int requestCode, int secondRequestCode, int thirdRequestCode ) {
        super("shareTo", typeCode);
		this.activity = activity;
		this.webView = webView;
		this.imageLoader = imageLoader;
		this.zhiyueModel = zhiyueModel;
        this.articleContentTransform = articleContentTransform;
        this.layoutInflater = layoutInflater;
		this.requestCode = requestCode;
		this.secondRequestCode = secondRequestCode;
		this.thirdRequestCode = thirdRequestCode;
	}

	/**
	 * Parameter positions: 0 target, 1 share type, 2 URL, 3 title, 4 summary, 5 source, 6 image
	 * path; each is read through getParamWithoutQuery.
	 */
	public String getShareTarget() {
		return getParamWithoutQuery(0);
	}
	
	public String getShareType() {
		return getParamWithoutQuery(1);
	}

	public String getUrl() {
		return getParamWithoutQuery(2);
	}

	public String getTitle() {
		return getParamWithoutQuery(3);
	}
	
	public String getSummary() {
		return getParamWithoutQuery(4);
	}
	
	public String getSource() {
		return getParamWithoutQuery(5);
	}

	public String getImagePath() {
		return getParamWithoutQuery(6);
	}

	@Override
	public void execute2() {

		String title = getTitle();
        String summary = getSummary();
        String source = getSource();
        // Appends the source in brackets, e.g. summary "Hi" and source "News" give "Hi【News】".
        String formatSummary = summary + "【" + source + "】";
        String url = getUrl();

        String imgPath = getImagePath();
        String imageUrl = imgPath;
        if (!imgPath.contains("http://") && !imgPath.contains("https://")) {
			imageUrl = articleContentTransform.getImageUrl(imgPath,
                    null);
        }

        List<ImageInfo> images = null;
        // The image list is built only for a non-blank path and otherwise stays null.
        if (StringUtils.isNotBlank(imgPath)) {
            images = ShareContent.buildImageInfos(imgPath);
        }

        // Cleared so that a call with an unknown type does not leave earlier content for
        // onActivityResult.
        shareContent = null;
        String type = getShareType();
        // Type "1" builds public content and "0" builds community content; any other type leaves
        // shareContent null and, unlike an unknown target, sends no callback to the page.
        if (StringUtils.equals("1", type))
        {
            shareContent = new PublicShareContent(title, url,
                    formatSummary, 0, source, images, ((ZhiyueApplication)activity.getApplication())
                    .getAppSettings().getAppName(), summary, formatSummary);
        }
        else if (StringUtils.equals("0", type))
        {
            shareContent = new CommunityShareContent(title, url,
                    formatSummary, 0, source, images, ((ZhiyueApplication)activity.getApplication())
                    .getAppSettings().getAppName(), summary, formatSummary);
        }
        if(shareContent != null) {
            shareContent.setImageUrl(imageUrl);
			com.dormevio.zhiyue.android.utils.share.ShareAction shareAction = new com.dormevio.zhiyue.android.utils.share.ShareAction(activity, ZhiyueApplication.getInstance(),
					shareContent, 0, null, null, requestCode, null);
			// The listener is set before dispatch, so the outcome of any target below reaches the
			// page.
			shareAction.setResultListener(new ShareToResultListener(this));

			// "wx" and "wxpyq" both call shareToWX and differ only in its boolean argument.
			switch (getShareTarget()) {
			case "wx":
				shareAction.shareToWX(false);
				break;

			case "wxpyq":
				shareAction.shareToWX(true);
				break;

			case "qq":
				shareAction.shareToQQ();
				break;

			case "qzone":
				shareAction.shareToQZone();
				break;

			case "sinawb":
				shareAction.shareToSinaWeibo();
				break;

			case "copy":
				shareAction.shareToClipboard();
				break;

			case "browser":
				shareAction.shareToBrowser();
				break;

			// An unknown target name reports "false" to the page at once, with no share attempt.
			default:
				callBackToJs(webView, "false");
				break;
			}
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are ignored until execute2 has built content.
        if(shareContent != null) {
            CommunityLauncher.onActivityResult(requestCode, resultCode, data, activity, shareContent,
                    this.requestCode, secondRequestCode, thirdRequestCode);
        }
    }
}
