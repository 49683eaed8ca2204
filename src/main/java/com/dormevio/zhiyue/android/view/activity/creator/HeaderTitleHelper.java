/*
 * Sets the activity's header_title text from a string resource or a plain string, and does nothing
 * when that view is absent.
 */
package com.dormevio.zhiyue.android.view.activity.creator;

import android.app.Activity;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

public class HeaderTitleHelper {

	private final Activity activity;

	public HeaderTitleHelper(Activity activity) {
		this.activity = activity;
	}

	public void setTitle(int res) {
		TextView titleText = (TextView) activity.findViewById(R.id.header_title);
		if(titleText != null){
			// A resource id of 0, like a null or empty string in the other overload, falls back to
			// the char_null resource.
			if(res != 0){
				titleText.setText(res);
			}else{
				titleText.setText(R.string.char_null);
			}
			
		}
	}

	public void setTitle(String title) {
		TextView titleText = (TextView) activity.findViewById(R.id.header_title);
		if(titleText == null){
			return;
		}
		if(title != null && title.length() > 0){
			titleText.setText(title);
		}else{
			titleText.setText(R.string.char_null);
		}
	}

}
