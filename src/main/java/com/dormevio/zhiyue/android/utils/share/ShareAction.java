/*
 * Sends one ShareContent to a chosen channel: WeChat chat or timeline, QQ, QZone, Sina Weibo, an
 * app QR code, the clipboard or a browser. ShareAdapter shows ShareItem views in a grid or list
 * and wires each one to a ShareTargetClickListener, while dispatchShareType maps a channel code to
 * the matching share method. Each channel builds its payload from the same ShareContent and
 * reports the outcome to the optional ResultListener, some paths later through image-loading
 * callbacks. The static shareScene is shared by all instances and overwritten by each constructor,
 * and the result listener must be set before a share starts or the outcome is missed.
 */
package com.dormevio.zhiyue.android.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.api.model.meta.SocialShare;
import com.dormevio.zhiyue.android.device.ClipboardHelper;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.utils.FileUtils;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.bitmap.BitmapUtils;
import com.dormevio.zhiyue.android.view.activity.ShareActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleForumNewActivity;
import com.dormevio.zhiyue.android.view.activity.article.ArticleSecondHandActivity;
import com.dormevio.zhiyue.android.view.activity.article.topic.SubjectPostActivity;
import com.dormevio.zhiyue.android.view.activity.community.CommunityInfo;
import com.dormevio.zhiyue.android.view.activity.community.ShareContent;
import com.dormevio.zhiyue.android.view.activity.intent.ImgViewerIntents;
import com.dormevio.zhiyue.android.view.activity.vip.VipDialog;
import com.dormevio.zhiyue.android.view.activity.vip.VipSession;
import com.dormevio.zhiyue.android.view.coupon.ShareAppTask;
import com.dormevio.zhiyue.android.view.coupon.UserSignActions;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareAction {
	
	/**
	 * Package-visible, so the callbacks and ActivityFallbackListener can read it; the QQ, QZone
	 * and fallback paths cast it to Activity, so those paths need an Activity here.
	 */
	Context context;
	private ZhiyueApplication app;
	/**
	 * Comes from app.getVipSession() at construction; when null, shareToQQ and shareToQZone show a
	 * toast and report failure instead of sharing.
	 */
	VipSession qqShareHelper;
	/**
	 * Caller-chosen mode, separate from the channel codes of dispatchShareType: it picks the
	 * WeChat title and description rules and, in sendWxMessage, whether a share is recorded
	 * locally (3 or 0) or posted through shareToBackend (any other value).
	 */
	private int shareType;
	/**
	 * Created once per instance with signature checking turned on; sendWxMessage is the only user.
	 */
	private IWXAPI wxApi;
	private String wxAppId;
	private ShareContent shareContent;
	/**
	 * Optional Weibo-only text; when it is not blank it replaces the share text passed to
	 * ShareActivity.
	 */
	private String weiboShareText;

	/**
	 * Always an ActivityFallbackListener after construction; WeiboCallback.onUnbound calls it when
	 * vendor loading reports unbound.
	 */
	private FallbackListener fallbackListener;
	/**
	 * Optional; every path checks for null before reporting success or failure.
	 */
	ResultListener resultListener;
	/**
	 * Null when the shorter constructor is used; only sendWxMessage calls it, after a successful
	 * send with shareType 3 or 0.
	 */
	BackDialogListener backDialogListener;
    ActionListener actionListener;
	
	public interface FallbackListener {
		void onShareFallback(ShareContent shareContent, String shareType);
	}
	public interface CompleteListener {
        void onComplete();
    }
	public interface ResultListener {
		void onResult(boolean success);
	}
	
	/**
	 * Gets cancel=false and the channel string, "3" for a WeChat chat or "4" for the timeline.
	 */
	public interface BackDialogListener {
		void onBackDialogDo(boolean cancel, String shareChannel);
	}

    public interface ActionListener {
        void onAction(ActionMessage actionMessage);
    }

	/**
	 * Stores the content and mode, writes the static shareScene seen by every instance, builds the
	 * WeChat API object and reads the VIP session; the fallback listener is also set here, so
	 * callers never supply one.
	 */
	public ShareAction(Context context, ZhiyueApplication app, ShareContent shareContent, int shareType, ActionListener actionListener,
                       BackDialogListener backDialogListener, int shareScene, String weiboShareText) {
		this.app = app;
		this.context = context;
		this.shareContent = shareContent;
		this.shareType = shareType;
		this.weiboShareText = weiboShareText;
		ShareAction.shareScene = shareScene;

		this.wxAppId = app.getWxAppId();
		wxApi = WXAPIFactory.createWXAPI(context, wxAppId, true);
		qqShareHelper = app.getVipSession();
		initFallbackListener();
        this.actionListener = actionListener;
		this.backDialogListener = backDialogListener;
	}

    public ShareAction(Context context, ZhiyueApplication app, ShareContent shareContent, int shareType,
                       ActionListener actionListener, int shareScene) {
        // Leaves backDialogListener and weiboShareText null, so WeChat sends with shareType 3 or 0
        // produce no back-dialog call and Weibo uses the plain share text.
        this(context, app, shareContent, shareType, actionListener, null, shareScene, null);
    }

	public void setResultListener(ResultListener resultListener) {
		this.resultListener = resultListener;
	}

	/**
	 * Adapter over ShareItem entries; each row's view comes from the item itself, and clicks go to
	 * a ShareTargetClickListener that holds this adapter and the item.
	 */
	class ShareAdapter extends BaseAdapter {

		int size = 0;
		List<ShareItem> list;
		CompleteListener completeListener;

		ShareAdapter(List<ShareItem> list, CompleteListener completeListener) {
			this.list = list;
			this.completeListener = completeListener;
			// The size is taken once here, so items added to or removed from the list later don't
			// change getCount.
			this.size = list.size();
		}
		
		/**
		 * Zero or a negative value means there is no cap on the rows shown.
		 */
		int max  = 0;
		
		ShareAdapter(List<ShareItem> list, CompleteListener completeListener, int maxNum) {
			this.list = list;
			this.completeListener = completeListener;
			max  = maxNum;
			this.size = list.size();
		}

		@Override
		public int getCount() {
			// Shows min(max, size) only when a positive cap is set: with 8 items, max 4 gives 4,
			// max 10 gives 8 and max 0 gives 8.
			return max > 0 && max < size ? max : size;
		}

		@Override
		public Object getItem(int position) {
			return this.list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ShareItem item = list.get(position);
			// convertView is not reused, so each call returns the item's own view and binds its
			// click listener again.
			View view = item.getView();
			view.setOnClickListener(new ShareTargetClickListener(this, item));
			return view;
		}

		/**
		 * Codes without a case, such as 5, fall through the switch and do nothing, so no result is
		 * reported for them.
		 */
		public void dispatchShareType(int shareType) {
			switch (shareType) {
			case 0:// 微信好友
				shareToWX(false);
				break;
			case 1:// 微信朋友圈
				shareToWX(true);
				break;
			case 2:// QQ好友
				shareToQQ();
				break;
			case 3:// QQ空间
				shareToQZone();
				break;
			case 4:// 新浪微博
				shareToSinaWeibo();
				break;
			case 6:// 二维码
				shareAppQrCode();
				break;
			case 7:// 剪贴板
				shareToClipboard();
				break;
			case 8:// 浏览器
				shareToBrowser();
				break;
			}
		}
	}

	/**
	 * Shared by all instances: each constructor overwrites it and ActivityFallbackListener reads
	 * it, so the most recently built ShareAction decides the scene.
	 */
	static int shareScene = 1;

	/**
	 * maxNum caps the visible cells through getCount; the simple and list variants show every
	 * item.
	 */
	public void setGridAdapter(GridView sharePalette, List<ShareItem> shareItems, CompleteListener completeListener,
			int maxNum) {
		sharePalette.setAdapter(new ShareAdapter(shareItems, completeListener, maxNum));
	}
	
	public void setGridAdapterSimple(GridView sharePalette, List<ShareItem> shareItems, CompleteListener completeListener) {
		sharePalette.setAdapter(new ShareAdapter(shareItems, completeListener));
	}

	public void setListAdapter(ListView shareList, List<ShareItem> shareItems, CompleteListener completeListener) {
		shareList.setAdapter(new ShareAdapter(shareItems, completeListener));
	}

	/**
	 * Config type 4 selects the group community and ZhiyueModel, and any other type selects the
	 * regular community and its model. When share data is already cached, the QR image opens at
	 * once; otherwise a ShareAppTask is started, with a ShareAppCallback built from this instance
	 * and the chosen CommunityInfo.
	 */
	private void shareAppQrCode() {
		boolean forGroup = false;
		
		int type = this.app.getConfig().getType();
		if(type == 4){
			forGroup = true;
		}else {
			forGroup = false;
		}
		
		CommunityInfo ci = forGroup ? app.getGroupCommunityInfo() : app.getCommunityInfo();
		SocialShare shareApp = forGroup ? app.getZhiyueModel().getShareApp() : app.getCommunityModel().getShareApp();
		if (shareApp != null) {
			// Relies on ci and its appShare being set whenever cached share data exists.
			ImgViewerIntents.startSingleImage(context, ci.appShare.qrImageUrl,"0", "应用二维码", shareApp.getDesc(), true);
		} else {
			ShareAppTask task = new ShareAppTask(forGroup ? app.getZhiyueModel() : app.getCommunityModel());
			task.setCallback(new ShareAppCallback(this, ci));
			task.execute();
		}
	}
	
	/**
	 * QZone share: needs the VIP session and builds a Bundle of title, optional summary, target
	 * URL and app name. The image then comes either from an async download or from a cached copy
	 * of the launcher icon.
	 */
	public void shareToQZone(){
		if(qqShareHelper == null){
			ToastUtils.showMessage(context, "暂不支持QQ空间分享");
			if (resultListener != null) {
				resultListener.onResult(false);
			}
			return;
		}
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		// The title is always present, as an empty string when the content has none; summary and
		// targetUrl are added only when not blank.
		params.putString("title", shareContent.getTitle() != null ? shareContent.getTitle() : "");
		String summary = shareContent.getShareText();
		if (StringUtils.isNotBlank(summary)) {
			params.putString("summary", summary);
		}
		if (StringUtils.isNotBlank(shareContent.getShareUrl())) {
			params.putString("targetUrl", shareContent.getShareUrl());
		}
		params.putString("appName", shareContent.getAppName());
		ShareContent.ShareImage shareImage = shareContent.getShareImage(app.getDisplayWidth());
		if(shareImage != null){
			ToastUtils.showToastRes(context, R.string.share_loading);
			
			// No share call is made in this branch; ImageDownloadCallback receives this instance
			// and the same Bundle when the download is started.
			this.app.getImageLoader().download(shareImage.url, new ImageDownloadCallback(this, params));
		}else {
			// Without a share image, the launcher icon is written to the cache directory and its
			// file path is passed as the image.
			try {
				Drawable dr = context.getResources().getDrawable(R.drawable.ic_launcher);
				// If the icon is not a BitmapDrawable, no share call is made and no result is
				// reported.
				if(dr instanceof BitmapDrawable){
					Bitmap bmp = ((BitmapDrawable) dr).getBitmap();
					String path = this.app.getSystemManagers().getCacheDirectory(context, true).getAbsolutePath() + File.separator + "copy-ic_launcher";
					File f = new File(path);
					// An existing file is reused as it is, so only the first call writes it.
					if(!f.exists()){
						FileUtils.saveBitmap(bmp, f);
					}
					ArrayList<String> arrayList = new ArrayList<String>();
					arrayList.add(path);
					// QZone takes the image as a list of paths, whereas shareToQQ passes a single
					// path string.
					params.putStringArrayList("imageUrl", arrayList);
					
					doShareToQZone(qqShareHelper, params);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
	}
	
	/**
	 * Same steps as shareToQZone, except that the image path goes in as one string and downloads
	 * are handed to QQImageCallback.
	 */
	public void shareToQQ(){
		if(qqShareHelper == null){
			ToastUtils.showMessage(context, "暂不支持QQ分享");
			if (resultListener != null) {
				resultListener.onResult(false);
			}
			return;
		}
		Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", shareContent.getTitle() != null ? shareContent.getTitle() : "");
		String summary = shareContent.getShareText();
		if (StringUtils.isNotBlank(summary)) {
			params.putString("summary", summary);
		}
		if (StringUtils.isNotBlank(shareContent.getShareUrl())) {
			params.putString("targetUrl", shareContent.getShareUrl());
		}
		params.putString("appName", shareContent.getAppName());
		ShareContent.ShareImage shareImage = shareContent.getShareImage(app.getDisplayWidth());
		if(shareImage != null){
			ToastUtils.showToastRes(context, R.string.share_loading);
			
			this.app.getImageLoader().download(shareImage.url, new QQImageCallback(this, params));
		}else {
			try {
				Drawable dr = context.getResources().getDrawable(R.drawable.ic_launcher);
				if(dr instanceof BitmapDrawable){
					Bitmap bmp = ((BitmapDrawable) dr).getBitmap();
					String path = this.app.getSystemManagers().getCacheDirectory(context, true).getAbsolutePath() + File.separator + "copy-ic_launcher";
					File f = new File(path);
					if(!f.exists()){
						FileUtils.saveBitmap(bmp, f);
					}
					
					params.putString("imageUrl", path);
					
					doShareToQQ(qqShareHelper, params);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	}
	
	/**
	 * Casts context to Activity, so calling it with a non-Activity context throws
	 * ClassCastException; QQShareListener is built with this instance.
	 */
	void doShareToQQ(VipSession session, Bundle params){
		session.shareToQQ((Activity) this.context, params, new QQShareListener(this));
	}
	
	final void doShareToQZone(VipSession session, Bundle params){
		session.shareToQzone((Activity) this.context, params, new QZoneShareListener(this));
	}

	/**
	 * Posts the finished share to the server when a user is logged in, choosing the
	 * UserSignActions call from the content's share source, then shows a VipDialog of the matching
	 * kind if asked. Sources 8, 9 and 13, and any unlisted source, keep the SHARE_ARTICLE dialog
	 * type, and unlisted sources make no server call at all. With no user nothing happens, not
	 * even the dialog.
	 */
	final void shareToBackend(String type, boolean dialog) {
		ZhiyueModel zhiyueModel = app.getZhiyueModel();
		
		if (zhiyueModel.getUser() != null) {
			VipDialog.VipShareType vipShareType = VipDialog.VipShareType.SHARE_ARTICLE;
			if (shareContent.getShareSource() == -1 
					|| shareContent.getShareSource() == 98) {
				// Sources -1 and 98 are app shares and send only the share text and channel.
				new UserSignActions(zhiyueModel).shareApp(shareContent.getShareText(), type, null);
				vipShareType = VipDialog.VipShareType.SHARE_APP;
			} else if (shareContent.getShareSource() == 3) {
				new UserSignActions(zhiyueModel).shareCoupon(shareContent.getArticleId(), type, shareContent.getShareText(), null, 3, null);
				vipShareType = VipDialog.VipShareType.SHARE_COUPON;
			} else if (shareContent.getShareSource() == 2) {
				// Source 2 passes 2 through and pairs with the SHARE_SHOP dialog type.
				new UserSignActions(zhiyueModel).shareArticleWithImage(
						shareContent.getArticleId(), shareContent.getArticleItemId(), type, shareContent.getShareText(), null, 2,
						shareContent.getEntry(), null, shareContent.getAreaId());
				vipShareType = VipDialog.VipShareType.SHARE_SHOP;
			} else if (shareContent.getShareSource() == 1 
					|| shareContent.getShareSource() == 0
					|| shareContent.getShareSource() == 7) {
				// Sources 0, 1 and 7 all pass 1 as the source argument, and they are the only ones
				// that use ArticleShareCallback, which receives the channel type.
				new UserSignActions(zhiyueModel).shareArticleWithImage(
                        shareContent.getArticleId(), shareContent.getArticleItemId(), type, shareContent.getShareText(), null, 1,
                        shareContent.getEntry(), new ArticleShareCallback(this, type), shareContent.getAreaId());
				vipShareType = VipDialog.VipShareType.SHARE_ARTICLE;
			} else if (shareContent.getShareSource() == 5) {
				// Sources 5 and 6 both use the SHARE_GRAB dialog type but pass different
				// callbacks.
				new UserSignActions(zhiyueModel).shareArticleWithImage(
						shareContent.getArticleId(), shareContent.getArticleItemId(), type, shareContent.getShareText(), null, 5,
						shareContent.getEntry(), new GrabShareCallback(this, type), shareContent.getAreaId());
				vipShareType = VipDialog.VipShareType.SHARE_GRAB;
			}  else if (shareContent.getShareSource() == 6) {
				new UserSignActions(zhiyueModel).shareArticleWithImage(
						shareContent.getArticleId(), shareContent.getArticleItemId(), type, shareContent.getShareText(), null, 6,
						shareContent.getEntry(), new SecondGrabShareCallback(this, type), shareContent.getAreaId());
				vipShareType = VipDialog.VipShareType.SHARE_GRAB;
			} else if (shareContent.getShareSource() == 8) {
				new UserSignActions(zhiyueModel).shareArticleWithImage(
						shareContent.getArticleId(), shareContent.getArticleItemId(), type, shareContent.getShareText(), null, 8,
						shareContent.getEntry(), null, shareContent.getAreaId());
			} else if (shareContent.getShareSource() == 9) {
				new UserSignActions(zhiyueModel).shareArticleWithImage(
						shareContent.getArticleId(), shareContent.getArticleItemId(), type, shareContent.getShareText(), null, 9,
						shareContent.getEntry(), null, shareContent.getAreaId());
            } else if (shareContent.getShareSource() == 99) {
                // The first image's id is sent when there are images, otherwise an empty string.
                new UserSignActions(zhiyueModel).shareUser(shareContent.getShareText(), shareContent.getArticleId(),
                        shareContent.getImageInfos() != null && !shareContent.getImageInfos().isEmpty()
                                ? shareContent.getImageInfos().get(0).getImageId() : "", type, null);
                vipShareType = VipDialog.VipShareType.SHARE_USER;
			} else if(shareContent.getShareSource() == 13){
				new UserSignActions(zhiyueModel).shareArticleWithImage(
						shareContent.getArticleId(), shareContent.getArticleItemId(), type, shareContent.getShareText(), null, 13,
						shareContent.getEntry(), null, shareContent.getAreaId());
			}
			
			// The dialog needs an Activity; with any other context it is skipped without notice.
			if (dialog) {
				if (context instanceof Activity) {
					new VipDialog((Activity)context,  vipShareType, null).show(null, null);
				}
			}
		}
	}

	/**
	 * Runs after vendor loading for Weibo. onBound opens ShareActivity, picking the launch variant
	 * from the concrete type of the context, and reports success as soon as that screen is
	 * started, not when the post is sent.
	 */
	private class WeiboCallback implements VendorLoader.BindCallback {

		final String platform;

		WeiboCallback(String platform) {
			this.platform = platform;
		}

		@Override
		public void onBound(Object vendor) {
			// The scene numbers passed are 9 for these two activities, 99 for
			// ArticleForumNewActivity and 4 for SubjectPostActivity; other contexts use start or
			// startAppShare, which take no scene.
			if (context instanceof ArticleForumActivity || context instanceof ArticleSecondHandActivity) {
				ShareActivity.startWithScene((Activity) context, platform, shareContent.getArticleId(), shareContent.getArticleItemId(),
						shareContent.getShareSource(), StringUtils.isNotBlank(weiboShareText) ? weiboShareText : shareContent.getShareText(),
                        shareContent.getLinkUrl(), shareContent.getImageInfos(),shareContent.getImageUrl(), 9,
                        shareContent.getAreaId());
			} else  if (context instanceof ArticleForumNewActivity) {
				ShareActivity.startWithScene((Activity) context, platform, shareContent.getArticleId(), shareContent.getArticleItemId(),
						shareContent.getShareSource(), StringUtils.isNotBlank(weiboShareText) ? weiboShareText : shareContent.getShareText(),
						shareContent.getLinkUrl(), shareContent.getImageInfos(), shareContent.getImageUrl(), 99, shareContent.getAreaId());
            } else if (context instanceof SubjectPostActivity) {
                //发表主题界面
                ShareActivity.startWithScene((Activity) context, platform, shareContent.getArticleId(), shareContent.getArticleItemId(), shareContent.getShareSource(),
                        StringUtils.isNotBlank(weiboShareText) ? weiboShareText : shareContent.getShareText(), shareContent.getLinkUrl(),
                        shareContent.getImageInfos(), shareContent.getImageUrl(), 4, shareContent.getAreaId());
			} else {
                // App shares send the static app link instead of the article id and link URL.
                if (shareContent.isAppShare()) {
                    ShareActivity.startAppShare(context, platform, StringUtils.isNotBlank(weiboShareText) ? weiboShareText : shareContent
                            .getShareText(), shareContent.getImageUrl(), ShareContent.getAppLink(), shareContent
                            .getAreaId());
                } else {
                    ShareActivity.start(context, platform, shareContent.getArticleId(), shareContent.getArticleItemId(),
                            shareContent.getShareSource(), StringUtils.isNotBlank(weiboShareText) ? weiboShareText : shareContent.getShareText(),
                            shareContent.getLinkUrl(), shareContent.getImageInfos(), shareContent.getImageUrl(), shareContent.getAreaId());
                }
			}
			if (resultListener != null) {
				resultListener.onResult(true);
			}
		}

		/**
		 * Hands off to the fallback listener first, then reports failure.
		 */
		@Override
		public void onUnbound(Object obj) {
			fallbackListener.onShareFallback(shareContent, platform);
			if (resultListener != null) {
				resultListener.onResult(false);
			}
		}

	}
	
	private void initFallbackListener() {
		fallbackListener = new ActivityFallbackListener(this);
	}
	
	/**
	 * Weibo share: loads the vendors local-first and leaves the rest to WeiboCallback, which
	 * either opens the compose screen or falls back.
	 */
	public void shareToSinaWeibo() {
		VendorLoader.loadVendorsForBinding(app.getZhiyueModel(), Vender.SINA_WEIBO_TAG, CachedFetchTask.LoadPolicy.LOCAL_FIRST, 2,
				new WeiboCallback(Vender.SINA_WEIBO_TAG), shareContent, app.shouldForceRefresh(), app.shouldRefreshVendors());
	}
	
	/**
	 * WeChat share: builds a web-page message with a byte-limited title and description, finds a
	 * thumbnail, then sends. When no bitmap is at hand, the message and channel flag go to
	 * WxImageCallback with the image load instead of being sent here.
	 */
	public void shareToWX(boolean isCircle){
		boolean isToQzone = isCircle;
		// 初始化一个WXWebpageObject对象
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = shareContent.getShareUrl();
		// 用WXWebpageObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		
		// Title rule: only shareType 2 sharing to the timeline with a non-blank share text puts
		// the share text before the title. Every other case uses the title alone, cut to fewer
		// than 512 bytes.
		if(StringUtils.isNotBlank(shareContent.getShareText())){
			if(shareType == 2){
				if(isToQzone){
					msg.title = truncateByBytes(shareContent.getShareText() + shareContent.getTitle(), 256  * 2);// 标题
				} else {
					msg.title = truncateByBytes(shareContent.getTitle(), 256  * 2);// 标题
				}
			} else if(shareType == 0) {
				msg.title= truncateByBytes(shareContent.getTitle(), 256  * 2);// 标题
			}else if(shareType == 3){
			    msg.title= truncateByBytes(shareContent.getTitle(), 256  * 2);// 标题
            }else if(shareType == 4){
				if(isToQzone) {
					msg.title = truncateByBytes(shareContent.getTitle(), 256 * 2);// 标题
				}else {
					msg.title = truncateByBytes(shareContent.getTitle(), 256 * 2);// 标题
				}
			}else {
				msg.title = truncateByBytes(shareContent.getTitle(), 256  * 2);// 标题
			}
		} else {
			msg.title = truncateByBytes(shareContent.getTitle(), 256  * 2);// 标题
		}
		
		// Description rule: shareType 3 to the timeline gets an empty description. Otherwise the
		// share text is used, with the detail appended when the detail is not blank for other
		// share types, and when it is blank for shareType 3 chats. The result is cut to fewer than
		// 1024 bytes.
		if(StringUtils.isNotBlank(shareContent.getDetail())){
			if (shareType == 3) {
				if(isToQzone) {
					msg.description = "";// 描述内容
				} else {
					msg.description = truncateByBytes(shareContent.getShareText(), 512 * 2);// 描述内容
				}
            } else {
                msg.description = truncateByBytes(shareContent.getShareText() + shareContent.getDetail(), 512 * 2);// 描述内容
            }
		} else {
			if (shareType == 3) {
				if(isToQzone) {
					msg.description = "";// 描述内容
				} else {
					msg.description = truncateByBytes(shareContent.getShareText() + shareContent.getDetail(), 512 * 2);// 描述内容
				}
            } else {
                msg.description = truncateByBytes(shareContent.getShareText() , 512 * 2);// 描述内容
            }
		}
		
		// Thumbnail sources, in order: a usable bitmap the content already holds, the share
		// image's local file decoded with 80, 80 as the requested size, the share image loaded by
		// URL, the content's thumb URL loaded at 160x160, and finally the launcher icon. If image
		// infos exist but no share image is found, nothing is sent and no result is reported.
		if(shareContent.getImageInfos() != null && !shareContent.getImageInfos().isEmpty()){
			ShareContent.ShareImage shareImage = shareContent.getShareImage(app.getDisplayWidth());
			if(shareImage != null){
				Bitmap bm = shareContent.getThumbBitmap();
				if(bm == null || bm.isRecycled()){
					String path = shareImage.path;
					File f = new File(path);
					if(f.exists()){
						bm = BitmapUtils.decodeSampledBitmap(f.getAbsolutePath(), 80, 80);
						fitThumbnail(msg, bm, true);
						sendWxMessage(msg, isCircle);
					}else {
						if(bm == null || bm.isRecycled()){
							
							// Both branches load the same URL; only non-app shares show the
							// loading toast.
							if(!shareContent.isAppShare()){
								String url = shareImage.url;
								ImageLoaderHolder.getInstance().loadImage(context, url, new WxImageCallback(this, msg, isCircle));
								ToastUtils.showToastRes(context, R.string.share_loading);
							}else {
								String url = shareImage.url;
								ImageLoaderHolder.getInstance().loadImage(context, url, new WxImageCallback(this, msg, isCircle));
							}
						}
					}
				}else if(bm != null && !bm.isRecycled()){
					fitThumbnail(msg, bm, true);
					sendWxMessage(msg, isCircle);
				}
			}
		}else if(shareContent.getThumbUrl() != null){
			String url = shareContent.getThumbUrl();
			ImageLoaderHolder.getInstance().loadImageWithSize(context, url, 160, 160,  new WxImageCallback(this, msg, isCircle));
		}else {
			BitmapDrawable dr = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_launcher);
			Bitmap bm = dr.getBitmap();
			fitThumbnail(msg, bm, true);
			sendWxMessage(msg, isCircle);
		}
		
	}
	
	// Shrinks the bitmap until the thumbnail fits into 32 KB; the caller's own bitmap is never recycled
	boolean fitThumbnail(WXMediaMessage msg, Bitmap bm, boolean first){
		// setThumbImage fills msg.thumbData; while that is over 32768 bytes, the bitmap is scaled
		// to 80% per side and tried again, for example 200x200, then 160x160, then 128x128. It
		// returns false only when scaling yields null, and then the last oversized thumbData stays
		// on msg; the callers shown ignore the result and send anyway.
		boolean rtn = false;
		msg.setThumbImage(bm);
		if(msg.thumbData == null || msg.thumbData.length <= 32  * 1024){
			// Intermediate bitmaps made by scaleBitmap are recycled once their thumbData has been
			// taken or a smaller copy exists.
			if (!first) {
			    bm.recycle();
			}
			rtn = true;
		}else {
			Bitmap newBm = scaleBitmap(bm);
			if(newBm != null){
			    if (!first) {
		            bm.recycle();
		        }
				rtn =  fitThumbnail(msg, newBm, false);
			} else {
			    if (!first) {
			        bm.recycle();
			    }
			}
		}
		return rtn;
	}
	
	/**
	 * Filtered 0.8 scale of the whole bitmap; a null result stops the shrinking loop in
	 * fitThumbnail.
	 */
	private Bitmap scaleBitmap(Bitmap bm){
		Matrix matrix = new Matrix();
		matrix.setScale(0.80f, 0.80f);
		return BitmapUtils.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
	}
	
	/**
	 * Sends the message and handles bookkeeping by shareType. Types 3 and 0 store a ShareResult
	 * with channel "4" for the timeline or "3" for a chat and use the article id as the
	 * transaction, and only type 3 records the share source. Other types use the current time as
	 * the transaction.
	 */
	void sendWxMessage(WXMediaMessage msg, boolean isCircle){
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		if(shareType == 3){
			ShareResult record;
			if(isCircle){
				record = new ShareResult(shareContent.getArticleId(), shareContent.getArticleItemId(), "4", shareContent.getShareText(), ""+shareContent.getShareSource(),
					"1",shareContent.getRecordTag());
			}else {
				record = new ShareResult(shareContent.getArticleId(), shareContent.getArticleItemId(), "3", shareContent.getShareText(), ""+shareContent.getShareSource(),
					"1",shareContent.getRecordTag());
			}
			ZhiyueModel zhiyueModel = app.getZhiyueModel();
			zhiyueModel.getShareSNSManager().add(record);
			req.transaction = shareContent.getArticleId();
		}else if(shareType == 0){
			ShareResult record;
			if(isCircle){
				record = new ShareResult(shareContent.getArticleId(), shareContent.getArticleItemId(), "4", shareContent.getShareText(), "",
					"1",shareContent.getRecordTag());
			}else {
				record = new ShareResult(shareContent.getArticleId(), shareContent.getArticleItemId(), "3", shareContent.getShareText(), "",
					"1",shareContent.getRecordTag());
			}
			ZhiyueModel zhiyueModel = app.getZhiyueModel();
			zhiyueModel.getShareSNSManager().add(record);
			req.transaction = shareContent.getArticleId();
		}else{
			req.transaction = String.valueOf(System.currentTimeMillis());
		}
		// isCircle picks the timeline scene; otherwise the message goes to a one-to-one chat.
		req.scene = isCircle ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		// A false return from sendReq means nothing was handed to WeChat: the user gets a notice,
		// the listener gets failure, and neither the back dialog nor shareToBackend runs.
		if (!wxApi.sendReq(req)) {
			ToastUtils.showMessageIfNotNull(context, context.getString(R.string.text_notice_share_wx));
			if (resultListener != null) {
				resultListener.onResult(false);
			}
		} else {
			// After sendReq accepts the request, shareType 3 and 0 only notify the back-dialog
			// listener, while other types post to the backend and show the VIP dialog at once;
			// success is reported in all three cases.
			if(shareType == 3){
			    if (backDialogListener != null) {
				    if(isCircle){
			            backDialogListener.onBackDialogDo(false, "4");
				    } else {
				        backDialogListener.onBackDialogDo(false, "3");
				    }
			    }
			} else if(shareType == 0){
			    if (backDialogListener != null) {
					if(isCircle){
						backDialogListener.onBackDialogDo(false, "4");
					} else {
						backDialogListener.onBackDialogDo(false, "3");
					}
				}
			} else {
				if(isCircle){
					shareToBackend("4", true);
				} else {
					shareToBackend("3", true);
				}
			}
			if (resultListener != null) {
                resultListener.onResult(true);
            }
		}
	}
	
	/**
	 * Cuts a string until its bytes in the platform default charset number fewer than maxBytes,
	 * keeping at most maxBytes/3 chars per pass so that three-byte characters also fit. Example
	 * with maxBytes 512: a 600-char ASCII string is 600 bytes, becomes 170 chars and 170 bytes,
	 * and is returned. A string of exactly maxBytes bytes is also cut, and null becomes an empty
	 * string.
	 */
	private static String truncateByBytes(String data, int maxBytes) {
        if (data == null) {
            data = "";
        } else if (data.getBytes().length >= maxBytes) {
            data = truncateByBytes(data.substring(0, Math.min(maxBytes / 3, data.length() - 1)), maxBytes);
        }
        return data;
    }
	
	/**
	 * Copies the share URL if it is not blank; success is reported even when the URL is blank and
	 * nothing is copied.
	 */
	public void shareToClipboard(){
		try {
			if(StringUtils.isNotBlank(shareContent.getShareUrl())){
				ClipboardHelper helper = new ClipboardHelper(context);
				helper.copyText(shareContent.getShareUrl());
				ToastUtils.showToastRes(context, R.string.copied);
			}
			if (resultListener != null) {
				resultListener.onResult(true);
			}
		} catch (Exception e) {
			if (resultListener != null) {
				resultListener.onResult(false);
			}
			LogUtils.logErrorWithTrace("ShareToSNSAction", "shareClipboard error ", e);
		}
	}
	
	/**
	 * Opens the share URL in whatever app handles ACTION_VIEW. An exception from startActivity,
	 * for example when no app can handle the URL, is logged and reported as failure, while a blank
	 * URL still counts as success.
	 */
	public void shareToBrowser(){
		try {
			if(StringUtils.isNotBlank(shareContent.getShareUrl())){
				Intent intent= new Intent();        
				intent.setAction("android.intent.action.VIEW");    
				Uri content_url = Uri.parse(shareContent.getShareUrl());
				intent.setData(content_url);
				context.startActivity(intent);
			}
			if (resultListener != null) {
				resultListener.onResult(true);
			}
		} catch (Exception e) {
			if (resultListener != null) {
				resultListener.onResult(false);
			}
			LogUtils.logErrorWithTrace("ShareToSNSAction", "shareBrowser error ", e);
		}
	}
	
}
