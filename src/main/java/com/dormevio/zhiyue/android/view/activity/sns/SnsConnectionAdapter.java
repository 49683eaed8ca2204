/*
 * Backs a list of third-party account vendors read from ZhiyueModel, leaving out those whose SNS
 * space is forbidden. Each row shows an icon, a name and a connect button whose click goes to
 * SnsBindClickListener. Binding runs through a web page for result. Unbinding runs
 * UnbindVendorTask in the background; on success it refreshes the user and starts VendorsLoadTask
 * to fetch vendors remotely and rebuild the list. Vendors and the current user are re-read from
 * the model on every notifyDataSetChanged.
 */
package com.dormevio.zhiyue.android.view.activity.sns;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.api.client.exception.ApiIOException;
import com.dormevio.zhiyue.android.api.cache.CachedFetchTask;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.User;
import com.dormevio.zhiyue.android.model.meta.user.Vender;
import com.dormevio.zhiyue.android.model.meta.user.Vendors;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.dormevio.zhiyue.android.view.coupon.VendorLoader;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpException;

public class SnsConnectionAdapter extends BaseAdapter {

	Activity activity;
	final ZhiyueModel zhiyueModel;
	/**
	 * Request codes from the host activity; SnsBindClickListener picks one per vendor when it
	 * opens the binding page.
	 */
	final int sinaRequestCode;
	final int tengxunRequestCode;
	final int qqRequestCode;
	final int renrenRequestCode;
	ZhiyueApplication zhiyueApplication;

	ArrayList<Vender> visibleVendors;
	User user;
	View.OnClickListener itemClickListener;

	public SnsConnectionAdapter(ZhiyueApplication zhiyueApplication, ZhiyueModel zhiyueModel, Activity activity, int sinaRequestCode, int tengxunRequestCode, int qqRequestCode, int renrenRequestCode, View.OnClickListener itemClickListener) {
		this.zhiyueModel = zhiyueModel;
		this.zhiyueApplication = zhiyueApplication;
		this.activity = activity;

		this.tengxunRequestCode = tengxunRequestCode;
		this.sinaRequestCode = sinaRequestCode;
		this.qqRequestCode = qqRequestCode;
		this.renrenRequestCode = renrenRequestCode;
		// The vendor list is built before the user is read. getView calls getProvider on user, so
		// the model must return a non-null user.
		loadVendors();
		this.user = zhiyueModel.getUser();
		this.itemClickListener = itemClickListener;
	}

	@Override
	public void notifyDataSetChanged() {
		// Re-reading vendors and the user before notifying keeps rows in step with model changes
		// made by a bind or an unbind.
		loadVendors();
		this.user = zhiyueModel.getUser();
		super.notifyDataSetChanged();
	}

	private void loadVendors() {
		// Vendors with isSnsSpaceForbade set are dropped. A null or empty model list gives an
		// empty list, so getCount returns 0.
		if (zhiyueModel.getVendors() != null && zhiyueModel.getVendors().size() > 0) {
			visibleVendors = new ArrayList<>(zhiyueModel.getVendors().size());
			for (Vender vendor : zhiyueModel.getVendors()) {
				if (!vendor.isSnsSpaceForbade())
					visibleVendors.add(vendor);
			}
		} else
			visibleVendors = new ArrayList<>();
	}

	public int getCount() {
		return visibleVendors == null ? 0 : visibleVendors.size();
	}

	public Object getItem(int arg0) {
		return visibleVendors == null ? null : visibleVendors.get(arg0);
	}

	public long getItemId(int arg0) {
		return arg0;
	}

	public View getView(int arg0, View convertView, ViewGroup parent) {
		final Vender vendor = visibleVendors.get(arg0);
		// True when this vendor's id equals the user's provider id.
		Boolean isProvider = StringUtils.equals(vendor.getId(), user.getProvider());
		// convertView is not reused: a new row is inflated on every call, chosen by bind, expiry
		// and provider state.
		ViewGroup layout = inflateItemView(convertView, parent, vendor.isOriginalBinded(), vendor.expired(), isProvider);

		ImageView mImage = (ImageView) layout.findViewById(R.id.sns_avatar);
		int resId = getSnsIconRes(vendor.getId(), vendor.isOriginalBinded(), vendor.expired());
		// An unknown vendor id gives -1 and keeps the layout's default image.
		if (resId != -1) {
			mImage.setImageResource(resId);
		}

		TextView mText = (TextView) layout.findViewById(R.id.sns_name);
		mText.setText(vendor.getName());

		Button btnConnect = (Button) layout.findViewById(R.id.btn_sns_connect);
		// The provider's own unexpired binding gets no button. Every other row resets the tag to
		// "false" (no unbind running) and gets a new listener tied to this vendor and button.
		if (isProvider && !vendor.expired()) {
			btnConnect.setVisibility(View.GONE);
		} else {
			btnConnect.setTag("false");
			btnConnect.setVisibility(View.VISIBLE);
			btnConnect.setOnClickListener(new SnsBindClickListener(SnsConnectionAdapter.this, vendor, btnConnect));
		}

		return layout;

	}

	/**
	 * 渲染信息Item
	 * @param convertView
	 * @param parent
	 * @param isBind
	 * @param isExpired
	 * @param isProvider
	 * @return
	 */
	private ViewGroup inflateItemView(View convertView, ViewGroup parent, boolean isBind, boolean isExpired, boolean isProvider) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());

		int resId;
		// A bound, unexpired provider gets the provider row; a bound expired vendor gets the
		// expired row; other bound vendors get item_1. Any unbound vendor gets item_0, whatever
		// its provider or expiry state.
		if (isBind) {
			resId = isProvider && !isExpired ? R.layout.setting_sns_connection_item_provider : (
					isExpired ? R.layout.setting_sns_connection_item_expired : R.layout.setting_sns_connection_item_1);
		} else {
			resId = R.layout.setting_sns_connection_item_0;
		}

		// The row is inflated without a parent, so the layout root's params are not resolved
		// against the list.
		return (ViewGroup) inflater.inflate(resId, null);

	}

	private int getSnsIconRes(String vid, boolean isBind, boolean isExpired) {

		// 新浪平台
		if (vid.equals(Vender.SINA_WEIBO_TAG)) {
			// The active icon is used only for a bound, unexpired account; an expired or unbound
			// account shows the plain icon.
			return isBind && !isExpired ? R.drawable.sns_sina_active__ios7 : R.drawable.sns_sina__ios7;
		} else if (vid.equals(Vender.TENGXUN_WEIBO_TAG)) {
			return isBind && !isExpired ? R.drawable.sns_tengxun_active__ios7 : R.drawable.sns_tengxun__ios7;
		} else if (vid.equals(Vender.QQ_TAG)) {
			return isBind && !isExpired ? R.drawable.sns_qq_active__ios7 : R.drawable.sns_qq__ios7;
		} else if (vid.equals(Vender.RENREN_TAG)) {
			return isBind && !isExpired ? R.drawable.sns_renren_active__ios7 : R.drawable.sns_renren__ios7;
		} else {
			return -1;
		}
	}

	public void reloadVendors() {
		// REMOTE_ONLY forces a network fetch, so the list reflects the server's state after an
		// unbind.
		VendorsLoadTask task = new VendorsLoadTask(CachedFetchTask.LoadPolicy.REMOTE_ONLY);
		task.execute();
	}

	public class VendorsLoadTask extends VendorLoader {

		public VendorsLoadTask(CachedFetchTask.LoadPolicy policy) {
			super(SnsConnectionAdapter.this.zhiyueModel, policy, true, true);
		}

		@Override
		protected void onVendorsLoaded(Vendors vendors) {
			super.onVendorsLoaded(vendors);
			// loadVendors runs here and again inside notifyDataSetChanged, rebuilding the same
			// filtered list both times.
			loadVendors();
			notifyDataSetChanged();
		}
	}

	class UnbindVendorTask extends AsyncTask<Void, Integer, String> {

		final Button button;
		final String target;
		final ZhiyueModel zhiyueModel;

		UnbindVendorTask(Button button, String target, ZhiyueModel zhiyueModel) {
			this.button = button;
			this.target = target;
			this.zhiyueModel = zhiyueModel;

			// The button is disabled at construction, before execute, so it cannot be tapped while
			// the unbind runs; onPostExecute enables it again.
			button.setClickable(false);
		}

		@Override
		protected String doInBackground(Void... params) {

			try {
				// The result is "true" or "false" from the model, the exception message for API
				// and HTTP errors, or an empty string after IO errors.
				boolean ret = zhiyueModel.unbind(target, false, zhiyueApplication.getClientId(),
						zhiyueApplication.getClientKey());
				return ret ? "true" : "false";
			} catch (ApiException e) {
				return e.getMessage();
			} catch (HttpException e) {
				return e.getMessage();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ApiIOException e) {
				e.printStackTrace();
			}
			return "";
		}

		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only "true", ignoring case, counts as success. Any other value, including "false",
			// an error message or an empty string, is appended after the failure text.
			if (result != null && result.equalsIgnoreCase("true")) {
				zhiyueApplication.refreshUser();
				ToastUtils.showToastRes(activity, R.string.unbind_success);
				reloadVendors();
			} else {
				ToastUtils.showMessage(activity, activity.getText(R.string.unbind_fail) + ":" + result);
			}
			// The tag and clickability are restored in both outcomes, so the row can be tapped
			// again.
			button.setTag("false");
			button.setClickable(true);
		}

	}

}
