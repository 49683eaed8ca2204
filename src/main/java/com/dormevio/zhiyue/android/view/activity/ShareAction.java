/*
 * Handles the script-side "share" call. Its six parameters are read by position and turned into
 * public or community share content according to the type flag, then shown in the app's share
 * dialog with targets from ShareTargetList. The built content stays in shareContent so that
 * onActivityResult can later pass the share activity's result, with the three request codes given
 * at construction, to CommunityLauncher. A call with an unknown type leaves shareContent null, so
 * no dialog appears and later results are ignored.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.ImageInfo;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.transform.ArticleContentTransform;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.bitmap.ImageLoader;
import com.dormevio.zhiyue.android.utils.share.ShareItem;
import com.dormevio.zhiyue.android.utils.share.ShareTargetList;
import com.dormevio.zhiyue.android.view.activity.community.CommunityLauncher;
import com.dormevio.zhiyue.android.view.activity.community.CommunityShareContent;
import com.dormevio.zhiyue.android.view.activity.community.PublicShareContent;
import com.dormevio.zhiyue.android.view.activity.community.ShareContent;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

import java.util.List;

public class ShareAction extends JsApiBase {

	/**
	 * Passed to the base constructor together with the action name "share".
	 */
	static int typeCode = 6;
	ImageLoader imageLoader;
	ZhiyueModel zhiyueModel;
	Activity activity;
	int requestCode;
	int secondRequestCode;
	int thirdRequestCode;
	ArticleContentTransform articleContentTransform;
    LayoutInflater layoutInflater;
	/**
	 * Holds the content from the latest execute2 call; it is read again in onActivityResult.
	 */
	ShareContent shareContent = null;

	/**
	 * Created on the first shown dialog and reused for later calls.
	 */
	ShareTargetList channelLoader;

	public ShareAction(Activity activity, ImageLoader imageLoader,
					   ZhiyueModel zhiyueModel,
					   ArticleContentTransform articleContentTransform,
					   LayoutInflater layoutInflater,
					   int requestCode, int secondRequestCode, int thirdRequestCode ) {
        super("share",typeCode);
		this.activity = activity;

		this.imageLoader = imageLoader;
		this.zhiyueModel = zhiyueModel;
        this.articleContentTransform = articleContentTransform;
        this.layoutInflater = layoutInflater;
		this.requestCode = requestCode;
		this.secondRequestCode = secondRequestCode;
		this.thirdRequestCode = thirdRequestCode;
	}

	/**
	 * Parameter positions: 0 share type, 1 URL, 2 title, 3 summary, 4 source, 5 image path.
	 */
	public String getShareType() {
		return getParam(0);
	}

	public String getUrl() {
		return getParam(1);
	}

	public String getTitle() {
		return getParam(2);
	}
	
	public String getSummary() {
		return getParam(3);
	}
	
	public String getSource() {
		return getParam(4);
	}

	public String getImagePath() {
		return getParam(5);
	}

	@Override
	public void execute2() {

		String title = getTitle();
        String summary = getSummary();
        String source = getSource();
        // Appends the source in brackets to the summary, e.g. summary "Great read" and source
        // "Daily" give "Great read【Daily】".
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

        // Cleared first so that a call with an unknown type does not leave the previous call's
        // content for onActivityResult.
        shareContent = null;
        String type = getShareType();
        // Type "1" builds public content and "0" builds community content; any other value builds
        // nothing.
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
        // The resolved image URL is set only after the content exists, since the constructors
        // above do not take it.
        if(shareContent != null) {
            shareContent.setImageUrl(imageUrl);
            if(channelLoader == null) {
                channelLoader = new ShareTargetList(activity);
            }
            List<ShareItem> shareItems = channelLoader.buildShareTargets();
            DialogHelper.showShareDialog(ZhiyueApplication.getInstance(),
                    activity, layoutInflater, shareItems, shareContent, 0, null,
                    null, requestCode, false, null, null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded only after execute2 has built content; CommunityLauncher receives
        // all three request codes to match against.
        if(shareContent != null) {
            CommunityLauncher.onActivityResult(requestCode,
                    resultCode, data, activity, shareContent,
                    this.requestCode, secondRequestCode,
                    thirdRequestCode);

        }

    }
}
