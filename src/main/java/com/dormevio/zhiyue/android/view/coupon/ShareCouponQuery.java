/*
 * Shares a coupon through ZhiyueModel.shareCoupon using the owning UserSignActions' model, passing
 * the coupon id, target, text, social_data and be_task as given, and stores the returned
 * ActionMessage as the query result for AsyncQueryTask to deliver.
 */
package com.dormevio.zhiyue.android.view.coupon;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class ShareCouponQuery extends AsyncQueryTask<ActionMessage> {

	final UserSignActions owner;
	final String coupon_id;
	final String target;
	final String text;
	final String social_data;
	final int be_task;

	ShareCouponQuery(UserSignActions owner, String coupon_id, String target,
			String text, String social_data, int be_task) {
		this.owner = owner;
		this.coupon_id = coupon_id;
		this.target = target;
		this.text = text;
		this.social_data = social_data;
		this.be_task = be_task;
	}

	@Override
	protected void query(AsyncQueryTask<ActionMessage>.QueryResult data)
			throws Exception {
		data.result = owner.zhiyueModel.shareCoupon(coupon_id, target,
				text, social_data, be_task);
	}

}
