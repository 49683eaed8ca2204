/*
 * Completion callback for saving an address. It shows the outer controller's loading view when the
 * request begins and hides it when a result arrives, then reports to the update callback:
 * onSuccess for code 0, onFailure with the server message for any other code, and onFailure with
 * null on an exception or null result.
 */
package com.dormevio.zhiyue.android.feed;

import com.dormevio.zhiyue.android.api.model.meta.ActionMessage;

class SubmitCallback implements com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask.AsyncLoadCallback{
	AddressListController.AddressAdapter owner;
	SubmitCallback(AddressListController.AddressAdapter owner){
		this.owner = owner;
	}
	@Override
	public void handle(Exception e, Object result, int code) {
		// The result is cast to ActionMessage, so the save request must deliver that type.
		handleResult(e,(ActionMessage)result, code);
	}
	@Override
	public void onBegin() {
		if(owner.outer.loadingView != null){
			owner.outer.loadingView.showLoading();
		}
	}
	
	public void handleResult(Exception e, ActionMessage meta, int code){
		if(owner.outer.loadingView != null){
			owner.outer.loadingView.hideLoading();
		}
		if (e == null && meta != null) {
			switch (meta.getCode()) {
			case 0:
				if(owner.outer.updateCallback != null){
					owner.outer.updateCallback.onSuccess();
				}
				break;
			default:
				if(owner.outer.updateCallback != null){
					owner.outer.updateCallback.onFailure(meta.getMessage());
				}
				break;
			}
		}
		 else {
			if(owner.outer.updateCallback != null){
				owner.outer.updateCallback.onFailure(null);
			}
		}
	}
}
