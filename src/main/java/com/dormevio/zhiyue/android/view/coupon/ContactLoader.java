/*
 * Loads or updates the signed-in user's contact on a background AsyncTask and reports the outcome
 * on the UI thread. fetchContact and updateContact each build a fresh ContactTask subclass whose
 * requestContact makes the model call. loadInBackground turns the outcome into a ContactResult.
 * onBegin is called before the run and onResult after it.
 */
package com.dormevio.zhiyue.android.view.coupon;

import android.os.AsyncTask;

import com.dormevio.zhiyue.android.api.client.exception.ApiException;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.model.meta.user.Contact;

public class ContactLoader {

	public interface ContactCallback {
		public void onResult(Exception ex, Contact contact);

        public void onBegin();
	}


    /**
     * Holds one run's contact or failure. Both fields are passed to onResult as they are.
     */
    class ContactResult {
		public Exception exception;
		public Contact contact;
	}

	/**
	 * A non-static inner class, so subclasses declared elsewhere must construct it through an
	 * owning loader with owner.super().
	 */
	abstract class ContactTask extends AsyncTask<Void, Void, ContactResult> {
		ContactCallback callback;

		public ContactTask setCallback(ContactCallback callback) {
			this.callback = callback;
			return this;
		}

		@Override
		protected ContactResult doInBackground(Void... params) {
			return loadInBackground(params);
		}

		protected ContactResult loadInBackground(Void... params) {
			ContactResult ret = new ContactResult();
			try {
				ret.contact = requestContact();
			} catch (ApiException ex) {
				// An ApiException with an empty message is read as "no contact yet" and yields an
				// all-empty Contact instead of an error. A null message is reported as an
				// error.
				if("".equals(ex.getMessage()) == true) {
					Contact contact = new Contact("","","","");
					ret.contact = contact ;
				}else {
					ret.exception = ex;
				}
			} catch (Exception ex) {
				ret.exception = ex;
			}
			return ret;
		}

		protected abstract Contact requestContact() throws Exception;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(callback != null)
                callback.onBegin();
        }

        @Override
		protected void onPostExecute(ContactResult result) {
			deliverResult(result);
		}

		protected void deliverResult(ContactResult result) {
			super.onPostExecute(result);
			// Without a callback the result is dropped.
			if (callback != null) {
				callback.onResult(result.exception, result.contact);
			}
		}

	}

	ZhiyueModel zhiyueModel;

	public ContactLoader(ZhiyueModel zhiyueModel) {
		this.zhiyueModel = zhiyueModel;
	}

	public void fetchContact(ContactCallback callback) {
		// Each call starts an independent task. Earlier tasks are not cancelled.
		new OwnerContactTask(this).setCallback(callback).execute();
	}

	public void updateContact(String name, String mobile, String address, ContactCallback callback) {
		new ContactUpdateTask(this, name, mobile, address).setCallback(callback).execute();
	}

}
