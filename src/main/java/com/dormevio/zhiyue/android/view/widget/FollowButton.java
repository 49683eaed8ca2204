/*
 * Follow button built from an inflated layout and styled by an integer type from 0 to 2. Clicking
 * runs the caller's listener and then swaps the label for a loading GIF. setText and setFollowed
 * swap it back. setType always leaves the loading state first, and setLoading starts a Glide GIF
 * load chosen by type on every call, including when hiding the GIF.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.utils.DensityUtil;

/**
 * 统一管理的关注按钮
 *
 */
public class FollowButton extends LinearLayout {
	private TextView textView;
	private ImageView iconView;
	private ImageView loadingView;
	private View root;
	/**
	 * Style selector, 0 to 2; other values leave the previous look in place.
	 */
	private int type;
	private LinearLayout buttonLayout;
	private Context context;

	public FollowButton(Context context) {
		super(context);
		type = 0;
		this.context = context;
		init();
	}

	public FollowButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		type = 0;
		this.context = context;
		init();
	}

	public FollowButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		type = 0;
		this.context = context;
		init();
	}

	public void init() {
		root = inflate(getContext(), R.layout.view_follow_button, this);
		// inflate returns this view, so root is pointed at the inner container whose background
		// and size setType changes.
		root = root.findViewById(R.id.rl_vfb_root);
		textView = (TextView) root.findViewById(R.id.iv_vfb_text);
		iconView = (ImageView) root.findViewById(R.id.iv_vfb_image);
		loadingView = (ImageView) root.findViewById(R.id.iv_vfb_loading);
		buttonLayout = (LinearLayout) root.findViewById(R.id.ll_button);
		// type is 0 here in every constructor, so each button starts with style 0.
		setType(type);
	}

	@Override
	public void setOnClickListener(final OnClickListener l) {
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The caller's listener runs before the loading state is shown.
				l.onClick(v);
				setLoading(true);

			}
		});
	}

	public void setType(int type) {
		// Clears loading before type changes, so the GIF loaded by this call is picked by the
		// previous type.
		setLoading(false);
		this.type = type;

		Resources res = getResources();
		switch (type) {
		case 0:
			root.setBackgroundResource(R.drawable.shape_h0_blue_2_60);
			iconView.setImageResource(R.drawable.icon_plus_blue);
			iconView.setVisibility(GONE);
			textView.setText("关注");
			textView.setTextColor(res.getColor(R.color.iOS7_i__district));
			// Only type 0 sets a fixed 48×26 dp size and hides the icon. Types 1 and 2 set
			// neither, so after switching from type 0 they keep that size and a hidden icon.
			buttonLayout.getLayoutParams().height = DensityUtil.dp2px(context, 26f);
			buttonLayout.getLayoutParams().width = DensityUtil.dp2px(context, 48f);
			root.getLayoutParams().height = DensityUtil.dp2px(context, 26f);
			root.getLayoutParams().width = DensityUtil.dp2px(context, 48f);
			break;
		case 1:
			root.setBackgroundResource(R.drawable.shape_k0_2);
			iconView.setImageResource(R.drawable.ico_red_packet_in_follow);
			textView.setText("  关注");
			textView.setTextColor(Color.WHITE);
			break;
		case 2:
			root.setBackgroundResource(R.drawable.shape_white_round_2dp);
			iconView.setImageResource(R.drawable.ico_profile_following_redpacket);
			textView.setText("  关注");
			textView.setTextColor(res.getColor(R.color.iOS7_k0__district));
			break;
		default:
			break;
		}
	}

	public void setLoading(boolean loading) {
		buttonLayout.setVisibility(loading ? GONE : VISIBLE);
		loadingView.setVisibility(loading ? VISIBLE : GONE);
		// The context must be an Activity; the GIF is skipped while the activity is finishing.
		Activity ac = (Activity) getContext();
		if (ac != null && !ac.isFinishing()) {
			switch (type) {
			case 0:
				Glide.with(getContext()).load(R.drawable.card_details_following_loading).asGif()
						.into(loadingView);
				break;
			case 1:
				Glide.with(getContext()).load(R.drawable.user_following_loading).asGif()
						.into(loadingView);
				break;
			// Types 1 and 2 use the same loading GIF.
			case 2:
				Glide.with(getContext()).load(R.drawable.user_following_loading).asGif()
						.into(loadingView);
				break;
			default:
				break;
			}
		}
	}

	public void setText(String text) {
		// Any new text also ends the loading state.
		buttonLayout.setVisibility(VISIBLE);
		loadingView.setVisibility(GONE);
		textView.setText(TextUtils.isEmpty(text) ? "" : text);
	}

	public void setImageResource(int resId) {
		iconView.setImageResource(resId);
	}

	public void startLoading() {
		setLoading(true);
	}

	/**
	 * Shows the followed state, or the follow prompt again.
	 */
	public void setFollowed(boolean followed) {
		setText(followed ? "已关注" : "关注");
	}
}
