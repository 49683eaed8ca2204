/*
 * Completion callback for an address deletion. It shows the outer controller's loading view when
 * the request begins and hides it when a result arrives, then reports to the remove callback:
 * onRemoved for code 0, onRemoveFailed with the server message for any other code, and
 * onRemoveFailed with null on an exception or a null result.
 */
package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class RetryCallback implements com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask.AsyncLoadCallback{
	
	RetryClickListener owner;
	RetryCallback(RetryClickListener owner){
		this.owner = owner;
	}
	@Override
	public void handle(Exception e, Object result, int code) {
		// The result is cast to ActionMessage, so the deletion request must deliver that type.
		handleResult(e,(ActionMessage)result, code);
	}
	@Override
	public void onBegin() {
		if(owner.owner.outer.loadingView != null){
			owner.owner.outer.loadingView.showLoading();
		}
	}
	
	public void handleResult(Exception e, ActionMessage meta, int code){
		if(owner.owner.outer.loadingView != null){
			owner.owner.outer.loadingView.hideLoading();
		}
		if (e == null && meta != null) {
			switch (meta.getCode()) {
			case 0:
				if(owner.owner.outer.removeCallback != null){
					owner.owner.outer.removeCallback.onRemoved();
				}
				break;
			default:
				if(owner.owner.outer.removeCallback != null){
					owner.owner.outer.removeCallback.onRemoveFailed(meta.getMessage());
				}
				break;
			}
		} else {
			if(owner.owner.outer.removeCallback != null){
				owner.owner.outer.removeCallback.onRemoveFailed(null);
			}
		}
	}
}
