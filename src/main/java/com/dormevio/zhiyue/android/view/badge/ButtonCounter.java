package com.dormevio.zhiyue.android.view.badge;

import android.view.View;
import android.widget.Button;

import java.lang.ref.WeakReference;

/** ButtonCounter that updates the contents of a button as the counter state changes. The extension used here simply
 * sets the button text to that of the count, but otherwise leaves the button untouched. Note that state will not be
 * persisted in this class.
 * 
 * For more advanced functionality (ie the capped text counter), one can simply override the setVisible method. */
public class ButtonCounter implements Counter {

	/**
	 * Held weakly so the counter does not keep a destroyed view alive. Once the reference is
	 * cleared, updates are dropped but count still changes.
	 */
	protected final WeakReference<Button> buttonRef;
	protected int count;
	
	// Constructors.
	public ButtonCounter(Button button) {
		this.buttonRef = new WeakReference<Button>(button);
		this.count = 0;
	}
	
	/** Add n to the counter. */
	@Override
	public void add(int n) {
		this.count += n;
		// Zero or negative counts hide the button, and INVISIBLE keeps its layout space.
		this.setVisible(count > 0);
	}
	
	/** Set the count. */
	@Override
	public void set(int n) {
		this.count = n;
		this.setVisible(count > 0);
	}
	
	/** Underlying function that sets whether the button is visible. Extend this in subclasses for more complex
	 * behaviour. */
	protected void setVisible(boolean visible) {
		final Button button = this.buttonRef.get();
		if(button != null) {
			// The text is written even when hiding, so it is current when the button shows again.
			button.setText("" + this.count);
			button.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
