/*
 * Button counter with a capped label: a count above the threshold shows the threshold plus a plus
 * sign, so a threshold of 99 and a count of 100 show 99+.
 */
package com.dormevio.zhiyue.android.view.badge;

import android.view.View;
import android.widget.Button;

/**
 * 添加一个异常封顶,如果超过阈值就显示阈值加上“+”，比如 100 就显示99+
 *
 */
public class CappedButtonCounter extends ButtonCounter{
	
	final int threshold;
	
	public CappedButtonCounter(Button button,int threshold) {
		super(button);
		this.threshold = threshold;
	}
	
	protected void setVisible(boolean visible){
		if(this.buttonRef != null && this.buttonRef.get() != null)
		{
			this.buttonRef.get().setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			// Strictly greater, so a count equal to the threshold is shown in full.
			if(count > this.threshold){
				this.buttonRef.get().setText(this.threshold+"+");
			}else {
				this.buttonRef.get().setText(""+count);
			}
		}
	}
}
