/*
 * Caps the button label: above the threshold it reads the threshold plus a plus sign, so a
 * threshold of 9 and a count of 12 show 9+.
 */
package com.dormevio.zhiyue.android.view.badge;

import android.view.View;
import android.widget.Button;

/**
 * 超过阈值时显示阈值加上“+”
 */
public class LimitedButtonCounter extends ButtonCounter{
	
	final int threshold;
	
	public LimitedButtonCounter(Button button,int threshold) {
		super(button);
		this.threshold = threshold;
	}
	
	protected void setVisible(boolean visible){
		if(this.buttonRef != null && this.buttonRef.get() != null)
		{
			this.buttonRef.get().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			// A count equal to the threshold is still shown in full.
			if(count > this.threshold){
				this.buttonRef.get().setText(this.threshold+"+");
			}else {
				this.buttonRef.get().setText(""+count);
			}
		}
	}
}
