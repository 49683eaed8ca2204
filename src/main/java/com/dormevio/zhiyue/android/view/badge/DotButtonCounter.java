/*
 * Button counter that shows only a blank marker: it clears the text, and visibility follows
 * whether the count is above zero.
 */
package com.dormevio.zhiyue.android.view.badge;

import android.view.View;
import android.widget.Button;

/**
 * 不显示数字，直接显示为小点
 */
public class DotButtonCounter extends ButtonCounter{
	
	public DotButtonCounter(Button button) {
		super(button);
	}
	
	protected void setVisible(boolean visible){
		if(this.buttonRef != null && this.buttonRef.get() != null)
		{
			this.buttonRef.get().setText("");
			this.buttonRef.get().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
