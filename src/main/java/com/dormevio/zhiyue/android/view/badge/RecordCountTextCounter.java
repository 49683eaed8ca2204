/*
 * Writes the count, formatted with a unit by StringUtils, into a TextView through the
 * profile_browse_record_count template. It never changes visibility.
 */
package com.dormevio.zhiyue.android.view.badge;

import android.widget.TextView;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.utils.StringUtils;

public class RecordCountTextCounter implements Counter {

	protected final TextView textView;
	protected int count;

	// Constructors.
	public RecordCountTextCounter(TextView textView) {
		this.textView = textView;
		this.count = 0;
	}

	/** Add n to the counter. */
	@Override
	public void add(int n) {
		this.count += n;
		this.updateText();
	}

	/** Set the count. */
	@Override
	public void set(int n) {
		this.count = n;
		this.updateText();
	}

	private void updateText() {

		String countStr = StringUtils.formatCountWithUnit(count);
		// The template comes from the application instance, so no Context is held. textView must
		// be non-null, since it is not checked.
		textView.setText(String.format(ZhiyueApplication.getInstance().getString(R.string.profile_browse_record_count), countStr));

	}
}
