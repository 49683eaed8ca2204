/*
 * Updates the corporate authentication dialog once the submission request finishes. On failure it
 * logs the exception and server message and shows a toast. While the dialog is still open, it also
 * restores the action button background and hides the loading layer so the user can submit again.
 * On success it swaps the form for the result layout. Views are touched only while the dialog is
 * showing, and any exception during handling is logged instead of propagated.
 */
package com.dormevio.zhiyue.android.view.activity.tickets;

import android.app.Dialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.api.model.meta.NormalResultCode;
import com.dormevio.zhiyue.android.utils.LogUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.AsyncQueryTask;

class CorporateAuthCallback implements AsyncQueryTask.AsyncLoadCallback {

    final Dialog dialog;
    final TextView actionButton;
	final RelativeLayout loadingLayout;
    final RelativeLayout formLayout;
    final RelativeLayout resultLayout;
	final MyTicketManagerActivity activity;

	CorporateAuthCallback(MyTicketManagerActivity activity, Dialog dialog, TextView actionButton, RelativeLayout loadingLayout, RelativeLayout formLayout, RelativeLayout resultLayout) {
		this.activity = activity;
        this.dialog = dialog;
        this.actionButton = actionButton;
        this.loadingLayout = loadingLayout;
        this.formLayout = formLayout;
        this.resultLayout = resultLayout;
	}

	@Override
	public void handle(Exception ex, Object result, int total) {
		onAuthResult(ex, (NormalResultCode)result, total);
	}

	@Override
	public void onBegin() {
	}
	
	public void onAuthResult(Exception ex, NormalResultCode result, int total)
	  {
	    try
	    {
	      // A nonzero code is handled the same way as a thrown exception or a null result.
	      if ((ex != null) || (result == null) || (result.getCode() != 0))
	      {
	  		LogUtils.logErrorMessage("MyTicketManagerActivity", "gotoCorporateAuth error : " + (ex == null ? "" : ex.getMessage()) + "    message : " + (result == null ? "" : result.getMessage()));
	      	ToastUtils.showMessage(activity.getActivity(), activity.getActivity().getString(R.string.submit_fail) + (ex == null?"":ex.getMessage()));
	  		// Checking isShowing skips view updates for a dialog that is no longer on screen.
	  		if (dialog != null && dialog.isShowing()) {
	  			actionButton.setBackgroundResource(R.drawable.shape_43a3fc_4);
	  			loadingLayout.setVisibility(View.GONE);
	  		}
	      }
	      else
	      {
	    	  if (dialog != null && dialog.isShowing()) {
	    		  // INVISIBLE rather than GONE keeps the form's space in the layout while the
	    		  // result layout is shown.
	    		  formLayout.setVisibility(View.INVISIBLE);
	    		  loadingLayout.setVisibility(View.GONE);
	    		  resultLayout.setVisibility(View.VISIBLE);
	    	  }
	      }
	    }
	    catch (Exception e)
	    {
	    	LogUtils.logErrorWithTrace("MyTicketManagerActivity", "gotoCorporateAuth handle error ", e);
	     }
	  }
}
