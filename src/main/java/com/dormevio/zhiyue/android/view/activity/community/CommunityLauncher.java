/*
 * Shares to a platform account that must be bound first. launch finds the platform's Vender in the
 * model's vendors and opens its binding web page for a result, under the request code that
 * getRequestCode picks. The screen passes that result to onActivityResult, where getPlatform maps
 * the code back to the platform. On RESULT_OK it opens ShareActivity with either the app share or
 * the full share content. The two mappings must stay inverse of each other, and the three codes
 * must differ.
 */
package com.dormevio.zhiyue.android.view.activity.community;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.ShareActivity;
import com.dormevio.zhiyue.android.view.activity.intent.WebIntents;

/**
 * Shares to an account platform (Sina Weibo, QQ, Tencent Weibo) whose account the user has not
 * bound yet: launch opens the platform's binding page under the screen's request code for that
 * platform (the first, second and third codes, in that order), and the binding page's result,
 * handed on by the screen, opens the share composer for the platform once the account is bound.
 */
public class CommunityLauncher {

    public static void launch(Activity activity, String platform, int firstRequestCode, int secondRequestCode,
                              int thirdRequestCode) {
        Vendors vendors = ZhiyueApplication.getInstance().getZhiyueModel().getVendors();
        // A missing vendor list and an unknown platform both end in the unsupported-share toast.
        Vender vender = vendors == null ? null : vendors.getVendor(platform);
        if (vender == null) {
            ToastUtils.showMessage(activity, "暂不支持该分享");
            return;
        }
        // The page title is "绑定" followed by the vendor's name; the vendor's needCookie flag is
        // handed on to the web page.
        WebIntents.startWebForResult(activity, "绑定" + vender.getName(), vender.getUrl(),
                getRequestCode(platform, firstRequestCode, secondRequestCode, thirdRequestCode), vender.needCookie());
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                        ShareContent shareContent, int firstRequestCode, int secondRequestCode,
                                        int thirdRequestCode) {
        String platform = getPlatform(requestCode, firstRequestCode, secondRequestCode, thirdRequestCode);
        // A cancelled binding or a code that is none of the three returns quietly, so the screen
        // can forward every result here.
        if (resultCode != Activity.RESULT_OK || platform == null) {
            return;
        }
        // An app share sends the model's app link instead of the share's URL; other shares pass
        // their ids, share source, link and images.
        if (shareContent.isAppShare()) {
            ShareActivity.startAppShare(activity, platform, shareContent.getShareText(), shareContent.getImageUrl(),
                    ShareContent.getAppLink(), shareContent.getAreaId());
        } else {
            ShareActivity.start(activity, platform, shareContent.getArticleId(), shareContent.getArticleItemId(),
                    shareContent.getShareSource(), shareContent.getShareText(), shareContent.getLinkUrl(),
                    shareContent.getImageInfos(), shareContent.getImageUrl(), shareContent.getAreaId());
        }
    }

    private static int getRequestCode(String platform, int firstRequestCode, int secondRequestCode,
                                      int thirdRequestCode) {
        // Example: QQ_TAG gives the second code and TENGXUN_WEIBO_TAG the third; any other
        // platform, Sina Weibo included, gets the first.
        if (Vender.QQ_TAG.equals(platform)) {
            return secondRequestCode;
        } else if (Vender.TENGXUN_WEIBO_TAG.equals(platform)) {
            return thirdRequestCode;
        }
        return firstRequestCode;
    }

    private static String getPlatform(int requestCode, int firstRequestCode, int secondRequestCode,
                                      int thirdRequestCode) {
        // Codes are checked in order, so if two codes are equal the earlier platform wins.
        if (requestCode == firstRequestCode) {
            return Vender.SINA_WEIBO_TAG;
        } else if (requestCode == secondRequestCode) {
            return Vender.QQ_TAG;
        } else if (requestCode == thirdRequestCode) {
            return Vender.TENGXUN_WEIBO_TAG;
        }
        return null;
    }
}
