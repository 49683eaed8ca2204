/*
 * After a share, adds one to the article's share count and refreshes its display. It then shows a
 * reward dialog if the response carries a reward. The count is raised even when msg is null, as
 * long as the article and its stat exist.
 */
package com.dormevio.zhiyue.android.view.activity.video;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;
import com.dormevio.zhiyue.android.model.meta.article.Reward;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.utils.share.ShareHelper;
import com.dormevio.zhiyue.android.view.activity.vip.RewardDialog;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

class ShareResultListener implements ShareHelper.ShareListener {
    final VideoListShowActivity activity;

    ShareResultListener(VideoListShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShareResult(ActionMessage msg) {
        if (activity.articleBvo != null && activity.articleBvo.getStat() != null) {
            activity.articleBvo.getStat().setShares(activity.articleBvo.getStat().getShares() + 1);
            activity.refreshShareStat();
        }
        if (msg == null)
            return;
        Reward reward = msg.getReward();
        if (reward != null) {
            User user = activity.zhiyueModel.getUser();
            // Anonymous users get the anonymous reward dialog. Signed-in users, and the case with
            // no user at all, get RewardDialog with the experience and score gained.
            if (user != null && user.isAnonymous()) {
                // 匿名用户显示立即领取
                DialogHelper.showAnonymousRewardDialog(activity, "立即领取", reward.getExp(), reward.getScore());
            } else {
                new RewardDialog(activity, null).show("分享成功", "经验+", reward.getExp(), "积分+", reward.getScore());
            }

        }
    }
}
