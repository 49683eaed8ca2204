/*
 * Shows a dialog requested by a web page. The page passes the title, content, button text and
 * target address as parameters 0 to 3. execute2 shows the dialog whenever the title or the content
 * is not blank, and TaskMsgBoxClickListener opens the address on click. No login is required, and
 * activity results are ignored.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.content.Intent;

import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.model.ZhiyueModel;
import com.dormevio.zhiyue.android.utils.StringUtils;
import com.dormevio.zhiyue.android.view.widget.DialogHelper;

public class TaskMsgBoxJsApi extends JsApiBase {

	Activity activity;
	
	public TaskMsgBoxJsApi(Activity activity) {
		super("taskMsgBox", apiVersion);
		this.activity = activity;
		zhiyueModel = ZhiyueApplication.getApplication().getZhiyueModel();
	}

	static int apiVersion = 4;
	private ZhiyueModel zhiyueModel;
    
    public String getTitle() {
    	return getParam(0);
    }
    
    public String getContent() {
    	return getParam(1);
    }
    
    public String getBtnText() {
    	return getParam(2);
    }

    public String getUrl() {
    	return getParam(3);
    }

	@Override
	public boolean needLoginIn() {
		return false;
	}
	
	@Override
	public void execute2() {
		
		String content = getContent();
		String title = getTitle();
		String btnText = getBtnText();
		String url = getUrl();
		
		// When both are blank, no dialog appears, even if a button text or an address was given.
		if (!StringUtils.isBlank(content) || !StringUtils.isBlank(title)) {
			DialogHelper.showDialog(this.activity, title, content, btnText, new TaskMsgBoxClickListener(this, url));
		}

	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

}
