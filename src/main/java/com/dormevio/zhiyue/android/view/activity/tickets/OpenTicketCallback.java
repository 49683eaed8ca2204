/*
 * Handles the reply to switching ticket sales on or off, where status is the state the user asked
 * for. When the request fails, the switch and its label are put back to the opposite state. On
 * success only a toast is shown.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class OpenTicketCallback implements AsyncQueryTask.AsyncLoadCallback {

    final int status;
	final MyTicketManagerActivity activity;

	OpenTicketCallback(MyTicketManagerActivity activity, int status) {
		this.activity = activity;
        this.status = status;
	}

	@Override
	public void handle(Exception ex, Object result, int total) {
		onOpenResult(ex, (NormalResultCode)result, total);
	}

	@Override
	public void onBegin() {
	}
	
	 public void onOpenResult(Exception ex, NormalResultCode result, int total)
	  {
	    if ((ex != null) || (result == null) || (result.getCode() != 0))
	    {
	  		LogUtils.logErrorMessage("MyTicketManagerActivity", "openTicket error : " + (ex == null ? "" : ex.getMessage()) + "    message : " + (result == null ? "" : result.getMessage()));
	      	ToastUtils.showMessage(activity.getActivity(), activity.getActivity().getString(R.string.action_fail) + (ex == null?"":ex.getMessage()));
	      	// Example: a failed attempt with status 1 sets the switch back to off with the closed
	      	// label; any other status sets it back to on with the purchase-allowed label.
	      	if (status == 1) {
	      		activity.statusSwitch.setState(false);
	      		activity.statusText.setText("关闭中");
	      	} else {
	      		activity.statusSwitch.setState(true);
	      		activity.statusText.setText("允许购买");
	      	}
	    }
	    else
	    {
	    	ToastUtils.showMessage(activity.getActivity(), activity.getActivity().getString(R.string.action_success) + (ex == null?"":ex.getMessage()));
	    }
	  }
}
