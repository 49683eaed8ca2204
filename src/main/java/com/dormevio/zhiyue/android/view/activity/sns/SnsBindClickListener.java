/*
 * Handles a tap on a vendor's connect button in the SNS connection list. An unbound or expired
 * binding opens a web page for result to bind; otherwise an unbind task is started. The button's
 * tag, set to "false" by the adapter, records whether an unbind is already running. The click body
 * is wrapped in the monitoring agent's enter and exit calls.
 */
package com.dormevio.zhiyue.android.view.activity.sns;

import android.view.View;
import android.widget.Button;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.activity.intent.WebIntents;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SnsBindClickListener implements View.OnClickListener {

	final SnsConnectionAdapter adapter;
	final Vender vender;
	final Button button;

	SnsBindClickListener(SnsConnectionAdapter adapter, Vender vender, Button button) {
		this.adapter = adapter;
		this.vender = vender;
		this.button = button;
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		// The web page is titled with the vendor name, and getSnsRequestCode supplies the
		// vendor-specific request code returned with the result.
		if (!vender.isOriginalBinded() || (vender.isOriginalBinded() && vender.expired())) {
			WebIntents.startWebForResult(adapter.activity, "绑定"
							+ vender.getName(), vender.getUrl(),
					getSnsRequestCode(vender.getId()), vender.needCookie());
		} else {
			// Canceling binding
			String tag = (String) button.getTag();
			// "false" means idle. The tag is flipped to "true" before the task starts, so repeat
			// taps only show the unbinding toast until onPostExecute resets it.
			if (tag != null && tag.equals("false")) {
				button.setTag("true");
				adapter.new UnbindVendorTask(button, vender.getId(), adapter.zhiyueModel).execute();
			} else {
				ToastUtils.showToastRes(adapter.activity, R.string.unbinding);
			}
		}

		NBSActionInstrumentation.onClickEventExit();
	}

	private int getSnsRequestCode(String tag) {
		if (tag.equals(Vender.SINA_WEIBO_TAG)) {

			return adapter.sinaRequestCode;

		} else if (tag.equals(Vender.TENGXUN_WEIBO_TAG)) {

			return adapter.tengxunRequestCode;

		} else if (tag.equals(Vender.QQ_TAG)) {

			return adapter.qqRequestCode;

		} else if (tag.equals(Vender.RENREN_TAG)) {

			return adapter.renrenRequestCode;

		} else {
			// Vendor ids outside the four known tags get -1.
			return -1;
		}
	}

}
