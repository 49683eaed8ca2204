/*
 * Rebuilds a row of overlapping round avatars led by a fixed icon, capped at a given total count.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.image.ImageLoaderHolder;
import com.dormevio.zhiyue.android.utils.DensityUtil;
import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与本帖的用户头像列表
 *
 */
public class JoinUsersAvatarLayout extends LinearLayout {

	private List<String> imageIds;
	private Context mContext;

	public JoinUsersAvatarLayout(Context context) {
		super(context);
		mContext = context;
	}

	public JoinUsersAvatarLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public void setImageIds(List<String> imageIds) {
		this.imageIds = imageIds;
	}

	/**
	 * 将用户头像展现出来
	 * 
	 * @param avatars
	 *            用户头像列表
	 * @param size
	 *            最多显示的个数(含首个图标)
	 */
	public void showAvatars(List<String> avatars, int avatarItemWidth, int size) {

		this.removeAllViews();
		// Each item is a square as tall as this layout; layout params must already be set.
		int imageWidth = getLayoutParams().height;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageWidth, imageWidth);
		// The negative left margin makes each avatar overlap the one before it.
		params.setMargins(DensityUtil.dp2px(mContext, -4f), 0, 0, 0);
		// A null or empty list leaves the row empty, without even the leading icon.
		if (avatars == null || avatars.size() <= 0) {
			return;
		}
		// Copies the list so the caller's list isn't changed; the blank entry at index 0 stands
		// for the icon.
		avatars = new ArrayList<String>(avatars);
		avatars.add(0, "");
		for (int i = 0; i < avatars.size(); i++) {
			int num = i + 1;
			// size counts the icon too: size 3 with five avatars shows the icon and the first two
			// avatars.
			if (num > size) {
				return;
			}

			View item = inflate(getContext(), R.layout.agrees_image_avatar, null);
			RoundImageView like_avatar = (RoundImageView) item.findViewById(R.id.comment_like_avatar);
			// The icon keeps default params, so it has no overlap margin.
			if (i == 0) {
				like_avatar.setImageResource(R.drawable.home_feed_followers_icon);
			} else {
				String imageUser = avatars.get(i);
				if (i != 0) {
					item.setLayoutParams(params);
				}
				// Blank URLs get the default avatar image.
				if (StringUtils.isNotBlank(imageUser)) {
					ImageLoaderHolder.getInstance().displayAvatar(imageUser, like_avatar,
							ImageLoaderHolder.defaultOptions());
				} else {
					like_avatar.setImageResource(R.drawable.default_avatar_ios7);
				}
			}

			this.addView(item);
		}
	}
}
