package com.dormevio.zhiyue.android.view.badge;

import com.dormevio.zhiyue.android.view.widget.AvatarPileUpView;

/**
 * Counter that refreshes an AvatarPileUpView whenever the count changes.
 */
public class AvatarPileCounter implements Counter {

	protected final AvatarPileUpView avatarPile;
	protected int count;

	// Constructors.
	public AvatarPileCounter(AvatarPileUpView avatarPile) {
		this.avatarPile = avatarPile;
		this.count = 0;
	}

	/** Add n to the counter. */
	@Override
	public void add(int n) {
		this.count += n;
		this.updateAvatarPile();
	}

	/** Set the count. */
	@Override
	public void set(int n) {
		this.count = n;
		this.updateAvatarPile();
	}

	/**
	 * The count is not handed to the view. Each add or set only triggers refreshAvatars, including
	 * add(0).
	 */
	private void updateAvatarPile() {
		if(this.avatarPile != null)
		{
			this.avatarPile.refreshAvatars();
		}
	}
}
