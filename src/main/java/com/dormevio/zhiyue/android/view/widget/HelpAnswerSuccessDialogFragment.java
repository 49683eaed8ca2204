/*
 * Dialog fragment that shows the score passed to newInstance; tapping its content, tapping outside
 * it or pressing back dismisses it.
 */
package com.dormevio.zhiyue.android.view.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

/**
 * 求助回答成功提示框
 *
 */
public class HelpAnswerSuccessDialogFragment extends FullScreenDialogFragment {

	public static HelpAnswerSuccessDialogFragment newInstance(final String score) {

		HelpAnswerSuccessDialogFragment fragment = new HelpAnswerSuccessDialogFragment();

		Bundle args = new Bundle();
		// Kept in the arguments so onCreateDialog can read it again after the fragment is
		// recreated.
		args.putString("score", score);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		String score = getArguments().getString("score");
		final Dialog dialog = new Dialog(getContext(), R.style.common_dialog);
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View root = inflater.inflate(R.layout.dialog_help_answer_success, null);

		TextView tvScore = (TextView) root.findViewById(R.id.tv_dhas_score);
		tvScore.setText(score);

		root.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(root);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Only the first back event acts, so a held key doesn't fire repeatedly; returning
				// true consumes it.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
					dialog.dismiss();
					return true;
				}

				// Other keys fall through to the dialog's default handling.
				return false;
			}
		});
		return dialog;
	}
}
