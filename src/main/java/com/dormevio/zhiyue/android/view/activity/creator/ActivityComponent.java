/*
 * Wraps an Activity and an optional content view so a screen section can look up views, toggle its
 * own visibility and reach the host's resources, strings and toasts. When contentView is null,
 * view lookups fall back to the whole activity and the section always reports itself visible.
 */
package com.dormevio.zhiyue.android.view.activity.creator;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.ToastUtils;

public class ActivityComponent {

	public final Activity activity;
	public View contentView;
	/**
	 * Same object as activity when the host is a FragmentActivity, otherwise null, so fragment
	 * work must check it first.
	 */
	protected final FragmentActivity fragmentActivity;
	protected boolean visible = true;
	public ZhiyueApplication zhiyueApp = ZhiyueApplication.getInstance();

	public ActivityComponent(Activity activity, View contentView) {
		this.activity = activity;
		this.contentView = contentView;
		if (activity instanceof FragmentActivity)
			this.fragmentActivity = (FragmentActivity) activity;
		else
			this.fragmentActivity = null;
	}

	public Activity getActivity() {
		return activity;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		// Without a content view there is nothing to hide, so the flag is forced back to true and
		// isVisible never returns false.
		if (contentView != null) {
			this.visible = visible;
			contentView.setVisibility(visible ? View.VISIBLE : View.GONE);
		} else
			this.visible = true;
	}

	public View findViewById(int resId) {
		return contentView != null ? contentView.findViewById(resId) : activity.findViewById(resId);
	}

	public Application getApplication() {
		return getActivity().getApplication();
	}

	protected Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

	public void showToast(String text) {
		ToastUtils.showMessage(getActivity(), text);
	}

	public void showToast(int tipsId) {
		ToastUtils.showToastRes(getActivity(), tipsId);
	}

	public Resources getResources() {
		return getActivity().getResources();
	}

	public String getString(int resId) {
		return getActivity().getString(resId);
	}

}
