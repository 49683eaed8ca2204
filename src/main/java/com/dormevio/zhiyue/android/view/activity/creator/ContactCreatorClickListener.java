/*
 * Handles a tap on the creator bar's single call entry, reading and writing state on the owning
 * ArticleCreatorInfoView. Anonymous users go to login with the MESSAGE action, and tapping one's
 * own entry shows a toast. With no enroll URL and a creator phone, a phone dialog opens; otherwise
 * a private chat starts.
 */
package com.dormevio.zhiyue.android.view.activity.creator;

import android.app.Activity;
import android.view.View;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.article.ArticleCreatorInfo;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.utils.login.ActionParamsBuilder;
import com.dormevio.zhiyue.android.view.activity.vip.CallNumberHelper;
import com.dormevio.zhiyue.android.view.activity.vip.VipLoginActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ContactCreatorClickListener implements View.OnClickListener {

	final ArticleCreatorInfoView owner;
	final Activity activity;
	final String enrollUrl;
	final ArticleCreatorInfo creatorInfo;

	ContactCreatorClickListener(ArticleCreatorInfoView owner, Activity activity, String enrollUrl,
								ArticleCreatorInfo creatorInfo) {
		this.owner = owner;
		this.activity = activity;
		this.enrollUrl = enrollUrl;
		this.creatorInfo = creatorInfo;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v,this);
		// With no model, the tap does nothing beyond the enter and exit hooks.
		if (owner.zhiyueModel != null) {
			if (owner.zhiyueModel.isUserAnonymous()) {// 用户未登录
				VipLoginActivity.start(activity,
						ActionParamsBuilder.ActionType.MESSAGE, owner.userId);
				NBSActionInstrumentation.onClickEventExit();
				return;
			}

			// Compares the bar's creator id with the signed-in user's id; equal ids stop with a
			// toast.
			String authorId = owner.zhiyueModel.getUser().getId();
			if (StringUtils.equals(owner.userId, authorId)) {
				ToastUtils.showToastRes(activity,
						R.string.error_dont_send_to_self);
			} else if (StringUtils.isBlank(enrollUrl)
					&& creatorInfo != null
					&& StringUtils.isNotBlank(creatorInfo
							.getPhone())) {
				// 打电话、不能私信
				owner.userName = creatorInfo.getName();
				owner.phone = creatorInfo.getPhone();
				owner.address = creatorInfo.getAddress();

				// 单打的电话
				CallNumberHelper callNumber = new CallNumberHelper(
						activity);
				// The details were copied onto the owner above; the dialog is marked as an ad only
				// when mixFeedItemBvo's type is "ad".
				callNumber.setAd(owner.mixFeedItemBvo == null ? false : "ad".equals(owner.mixFeedItemBvo.getType()));
				callNumber.show(owner.cardAtom, owner.userName,
						owner.phone, owner.address, owner.tip);

			} else {
				// 私信
				owner.startPrivateChat(activity);
			}

		}
		NBSActionInstrumentation.onClickEventExit();
	}

}
