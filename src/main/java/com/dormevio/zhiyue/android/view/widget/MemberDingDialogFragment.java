/*
 * Confirmation dialog whose title comes from a string resource and whose message text comes from
 * the arguments. Cancel and confirm each dismiss the dialog first and then report false or true to
 * the listener, if there is one.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

/**
 * 用户顶对话框
 *
 */
public class MemberDingDialogFragment extends FullScreenDialogFragment {

	OnDingResultListener listener;

	/**
	 * Used by the framework when it recreates the fragment.
	 */
	public MemberDingDialogFragment() {
	}

	/**
	 * The listener lives only in this field, not in the arguments. It is null after the fragment
	 * is recreated, and then both buttons only dismiss the dialog.
	 */
	public MemberDingDialogFragment(OnDingResultListener listener) {
		this.listener = listener;

	}

	public static MemberDingDialogFragment newInstance(final String text, OnDingResultListener listener) {
		MemberDingDialogFragment fragment = new MemberDingDialogFragment(listener);

		Bundle args = new Bundle();
		args.putString("title", text);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The "title" key holds the message body shown in R.id.text; the title view shows a
		// resource string.
		String text = getArguments().getString("title");
		return buildDialog(text);
	}

	private Dialog buildDialog(final String text) {

		final Dialog dialog = new Dialog(getContext(), R.style.normal_dialog);
		LayoutInflater inflater = getActivity().getLayoutInflater();

		View root = inflater.inflate(R.layout.dialog_cutt_style, null);

		((TextView) root.findViewById(R.id.title)).setText(getString(R.string.member_ding));
		((TextView) root.findViewById(R.id.text)).setText(text);
		((TextView) root.findViewById(R.id.text_delete)).setText(getString(R.string.btn_ok));

		root.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onResult(false);
				}
			}
		});

		root.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (listener != null) {
					listener.onResult(true);
				}

			}
		});

		dialog.setContentView(root);
		// Touches outside don't dismiss it, so the choice has to come from a button.
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	public interface OnDingResultListener {
		/**
		 * true when the confirm button was pressed, false for cancel.
		 */
		void onResult(boolean allowDing);
	}
}
