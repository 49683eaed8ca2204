/*
 * Keeps a running count and pushes it to the launcher badge through BadgeUtils, using the
 * application-wide context.
 */
package com.dormevio.zhiyue.android.view.badge;

import android.content.Context;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.badge.BadgeUtils;

/**
 * AppBadge
 *
 */
public class AppBadgeCounter implements Counter {

	private static Context context = ZhiyueApplication.getInstance();
	private int count;

	@Override
	public void add(int n) {
		this.count += n;
		updateBadge();
	}

	@Override
	public void set(int n) {
		// Equal values skip the badge write; add writes every time, even for n of zero.
		if(this.count != n)
		{
			this.count = n;
			updateBadge();
		}
	}

	private void updateBadge() {
		BadgeUtils.setBadgeCount(context,count);
	}
}
