/*
 * Opens the app-sharing panel for an activity and routes share results to CommunityLauncher. The
 * SocialShare data comes from the app model when it is cached. Otherwise the constructor starts a
 * ShareAppTask to fetch it, and share() or a matching activity result start a new fetch if it is
 * still missing. Each of these fetches has its own callback, which writes socialShare back here.
 * The three request codes decide which activity results belong to this launcher.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.utils.bitmap.ImageLoader;
import com.dormevio.zhiyue.android.utils.share.ShareItem;
import com.dormevio.zhiyue.android.utils.share.ShareTargetList;
import com.dormevio.zhiyue.android.view.activity.community.AppShareContent;
import com.dormevio.zhiyue.android.view.activity.community.CommunityInfo;
import com.dormevio.zhiyue.android.view.activity.community.CommunityLauncher;
import com.dormevio.zhiyue.android.view.coupon.ShareAppTask;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

import java.io.File;
import java.util.List;

public class ShareLauncher {
	Activity activity;
	ZhiyueApplication zhiyueApplication;
	CommunityInfo appSettings;
	SocialShare socialShare;

	int firstRequestCode;
	int secondRequestCode;
	int thirdRequestCode;

	public ShareLauncher(Activity activity, int firstRequestCode,
						 int secondRequestCode, int thirdRequestCode) {
		this.activity = activity;
		this.firstRequestCode = firstRequestCode;
		this.secondRequestCode = secondRequestCode;
		this.thirdRequestCode = thirdRequestCode;
		this.zhiyueApplication = (ZhiyueApplication) activity.getApplication();
		appSettings = zhiyueApplication.getCommunityInfo();
		socialShare = zhiyueApplication.getAppModel().getShareApp();
		// Starts a background prefetch; ShareDataSetter fills socialShare when the task returns,
		// so a later share() may find the data ready.
		if (socialShare == null) {
			new ShareAppTask(zhiyueApplication.getAppModel())
					.setCallback(new ShareDataSetter(this))
					.execute();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other request code are ignored here.
		if ((requestCode == firstRequestCode)
				|| (requestCode == secondRequestCode)
				|| (requestCode == thirdRequestCode)) {
			handleShareResult(requestCode, resultCode, data);
		}
	}

	public void share() {

		if (socialShare != null) {
			showSharePanel();
		} else {
			// If the data is still missing, ShareDataRetryCallback opens the panel once the fetch
			// succeeds, or shows a failure toast.
			new ShareAppTask(zhiyueApplication.getAppModel())
					.setCallback(new ShareDataRetryCallback(this))
					.execute();
		}
	}

	/**
	 * Needs socialShare to be non-null: share() checks it first, and the retry callback sets it
	 * just before calling.
	 */
	synchronized final void showSharePanel() {
		AppShareContent info = new AppShareContent(
				socialShare.getTitle(),  socialShare.getDesc(),
				socialShare.getImage(),  socialShare.getUrl(), "", "",
				zhiyueApplication.getAppSettings().getAppName());
		ImageLoader finalBitmap = zhiyueApplication.getImageLoader();
		// fetch the share image when no local copy exists yet
		File shareImgCache = new File(appSettings.shareImage.filePath);
		if (!shareImgCache.exists()) {
			finalBitmap.loadImage(appSettings.shareImage.imageUrl);
		}
		// The target list is built with the QR variant of ShareTargetList.
		List<ShareItem> shareItems = new ShareTargetList(activity)
				.buildShareTargetsWithQr();
		DialogHelper.showShareDialog(zhiyueApplication, activity, activity.getLayoutInflater(),
				shareItems, info, 5, null, null, 1, false, "",
				socialShare.getWeiboDesc());
	}

	private void handleShareResult(int requestCode, int resultCode, Intent data) {
		if (socialShare != null) {
			// The content for results carries only the description, the image and the app name;
			// title and URL are empty strings.
			AppShareContent info = new AppShareContent("",
					socialShare.getDesc(), socialShare.getImage(), "", "", "",
					zhiyueApplication.getAppSettings().getAppName());
			CommunityLauncher.onActivityResult(requestCode, resultCode, data, activity,
					info, firstRequestCode, secondRequestCode,
					thirdRequestCode);

		}else{
			// With no data yet, the result arguments are kept in ShareResultCallback and replayed
			// once the fetch returns.
			new ShareAppTask(zhiyueApplication.getAppModel())
					.setCallback(new ShareResultCallback(this,requestCode,resultCode,data))
					.execute();
		}
	}

}
