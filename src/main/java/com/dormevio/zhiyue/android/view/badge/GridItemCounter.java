/*
 * Shows or hides the R.id.cue_round view inside one GridView child, picked by position, depending
 * on whether the count is positive.
 */
package com.dormevio.zhiyue.android.view.badge;

import android.view.View;
import android.widget.GridView;

import com.dormevio.zhiyue.android.R;

public class GridItemCounter implements Counter {

	private final GridView gridView;
	private int count;
	private int position;

	public GridItemCounter(GridView gridView, int position) {
		this.gridView = gridView;
		this.count = 0;
		this.position = position;
	}

	@Override
	public void add(int n) {
		this.count += n;
		this.setVisible(count > 0);
	}

	@Override
	public void set(int n) {
		this.count = n;
		this.setVisible(count > 0);
	}

	private void setVisible(boolean visible) {
		if (gridView != null) {
			// getChildAt returns null when position is outside the current children, and the call
			// then does nothing.
			View view = gridView.getChildAt(position);
			if (view != null) {
				View roundView = view.findViewById(R.id.cue_round);
				roundView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			}
		}

	}
}
