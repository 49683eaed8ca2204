/*
 * Abstract base for a screen section that the host activity drives through lifecycle, back-key,
 * activity-result and refresh callbacks. Subclasses must handle destroy, state saving, results,
 * back presses, finish and data refresh, while resume, pause and key events default to doing
 * nothing.
 */
package com.dormevio.zhiyue.android.view.activity.creator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;

public abstract class ActivityDelegate extends ActivityComponent {

	boolean headerVisible = true;
	boolean footerVisible = true;

	public ActivityDelegate(Activity activity, View view) {
		super(activity, view);
	}

	public abstract void onDestroy();

	public boolean isHeaderVisible() {
		return headerVisible;
	}

	public void setHeaderVisible(boolean headerVisible) {
		this.headerVisible = headerVisible;
	}

	public boolean isFooterVisible() {
		return footerVisible;
	}

	public void setFooterVisible(boolean footerVisible) {
		this.footerVisible = footerVisible;
	}

	public boolean isCancelable() {
		return true;
	}

	public abstract void onSaveInstanceState(Bundle outState);

	public void onResume() {

	}

	public void onPause() {

	}

	public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

	public boolean inflateStubView(Bundle savedInstanceState, Object intentData) {
		// A ViewStub placeholder is replaced by its inflated layout so later findViewById calls
		// search the real views; a null or non-stub view is kept, and true is returned either way.
		if (contentView != null && ViewStub.class.isAssignableFrom(contentView.getClass()))
			contentView = ((ViewStub) contentView).inflate();
		return true;
	}

	public boolean onKeyEvent(int keyCode, KeyEvent event) {
		return false;
	}

	public abstract boolean onBackPressed();

	public abstract void finish();

	public abstract void refreshData(Object intentData, boolean update);
}
