/*
 * Loads users who agreed with an item id through the model's agree-users manager and fills the
 * query holder with the users meta and a count. It either fetches a fresh first page or fetches
 * the next page, 20 users at a time.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.AgreeUsersMeta;

class AgreeUsersLoadTask extends AsyncQueryTask<AgreeUsersMeta> {

	final AgreeUsersLoader owner;
	final boolean loadNew;
	final boolean clearFirst;
	final String id;

	AgreeUsersLoadTask(AgreeUsersLoader owner, boolean loadNew,
			boolean clearFirst, String id) {
		super();
		this.owner = owner;
		this.loadNew = loadNew;
		this.clearFirst = clearFirst;
		this.id = id;
	}

	@Override
	protected void query(AsyncQueryTask<AgreeUsersMeta>.QueryResult holder) throws Exception {
		// clearFirst is only read on a fresh load; the load-more branch never clears the cached
		// users for the id.
		if (loadNew) {
			if (clearFirst) {
				owner.zhiyueModel.getAgreeUsersManager().clear(id);
			}
			holder.result = owner.zhiyueModel.getAgreeUsersManager()
					.loadAgreeUsersNew(id, "20");
			// Here the count is the size of the returned page, or 0 when it is null. The other
			// branch instead takes the count that loadAgreeUsersMore returns and then reads back
			// the whole meta for the id.
			holder.count = (holder.result == null) ? 0 : holder.result.size();
		} else {
			holder.count = owner.zhiyueModel.getAgreeUsersManager()
					.loadAgreeUsersMore(id, "20");
			holder.result = owner.zhiyueModel.getAgreeUsersManager()
					.getAgreeUsersMeta(id);
		}
	}
}
