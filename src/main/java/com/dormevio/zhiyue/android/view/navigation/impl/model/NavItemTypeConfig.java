package com.dormevio.zhiyue.android.view.navigation.impl.model;

import java.io.Serializable;

/**
 * The resource a navigation item uses for a preset clip and for a user-defined one.
 */
public class NavItemTypeConfig implements Serializable {

	/**
	 * Both ids start at 0; the grid menus set both before NavItemTypeSelector picks one by clip
	 * type.
	 */
	private int presetRes;
	private int userDefinedRes;

	public int getPresetRes() {
		return presetRes;
	}

	public void setPresetRes(int presetRes) {
		this.presetRes = presetRes;
	}

	public int getUserDefinedRes() {
		return userDefinedRes;
	}

	public void setUserDefinedRes(int userDefinedRes) {
		this.userDefinedRes = userDefinedRes;
	}
}
