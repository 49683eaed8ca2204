package com.dormevio.zhiyue.android.model.meta.user;

import com.dormevio.zhiyue.android.utils.StringUtils;

import java.util.ArrayList;

/**
 * The user's third-party accounts, read from the backend as a JSON array.
 */
public class Vendors extends ArrayList<Vender> {

	/**
	 * Returns the vendor with the given id, or null when none has it.
	 */
	public Vender getVendor(String id) {
		// Returns the first match, so later entries with the same id are never found; an empty
		// list gives null.
		for (Vender vender : this) {
			if (StringUtils.equals(vender.getId(), id)) {
				return vender;
			}
		}
		return null;
	}
}
