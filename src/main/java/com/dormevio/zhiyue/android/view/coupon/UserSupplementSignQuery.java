/*
 * Submits a supplement sign through the user manager, sending window as a string and the tags list
 * joined into one string.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.VoUserSign;

import java.util.Iterator;
import java.util.List;

class UserSupplementSignQuery extends AsyncQueryTask<VoUserSign> {

	final UserSignActions owner;
	final List tags;
	final boolean be_current;
	final int window;

	UserSupplementSignQuery(UserSignActions owner, List tags,
			boolean be_current, int window) {
		this.owner = owner;
		this.tags = tags;
		this.be_current = be_current;
		this.window = window;
	}

	@Override
	protected void query(AsyncQueryTask<VoUserSign>.QueryResult data)
			throws Exception {
		// Each tag is followed by ";", so ["a", "b"] gives "a;b;", and a null or empty list gives
		// an empty string; a window of 3 is sent as "3".
		String mappingIds = "";
		if (tags != null) {
			Iterator iter = tags.iterator();
			while (iter.hasNext())
				mappingIds += iter.next() + ";";
		}
		data.result = owner.zhiyueModel.getUserManager().userSupplementSign(
				be_current, "" + window, mappingIds);
	}

}
