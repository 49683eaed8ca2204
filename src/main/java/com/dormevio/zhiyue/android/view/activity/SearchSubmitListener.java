/*
 * Runs a search when the submit control is tapped. It hides the keyboard and trims the keyword. If
 * anything is left, it appends the last known location and the keyword to the activity's base
 * address, swaps the web view for the loading view, loads the page with the app's headers and
 * posts a SearchKeywordEvent. SearchWebChromeClient hides the loading view again once progress
 * passes 20.
 */
package com.dormevio.zhiyue.android.view.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.amap.api.location.AMapLocation;
import com.dormevio.zhiyue.android.ZhiyueApplication;
import com.dormevio.zhiyue.android.event.search.SearchKeywordEvent;
import com.dormevio.zhiyue.android.utils.KeyboardUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class SearchSubmitListener implements View.OnClickListener {

    final EditText editText;
    final SquareSearchResultActivity activity;
    final View loadingView;


    SearchSubmitListener(SquareSearchResultActivity activity, EditText editText, View loadingView) {
        this.activity = activity;
        this.editText = editText;
        this.loadingView = loadingView;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v,this);
        KeyboardUtils.hideKeyboard(editText, activity, true);
        String input = editText.getText().toString().trim();
        // A blank or all-space keyword only closes the keyboard, and the exit hook still runs so
        // every enter hook is paired.
        if (TextUtils.isEmpty(input)) {
            NBSActionInstrumentation.onClickEventExit();
            // do nothing
        } else {
            // With no known location both coordinates stay "0".
            String lng = "0";
            String lat = "0";
            AMapLocation location = ZhiyueApplication.getLastLocation();
            if (location != null) {
                lat = location.getLatitude() + "";
                lng = location.getLongitude() + "";
            }
            loadingView.setVisibility(View.VISIBLE);
            activity.webView.setVisibility(View.GONE);
            String url = activity.getUrl() + "&lng=" + lng + "&lat=" + lat + "&keyword=" + input;
            // This flag is set before the load, so SearchWebViewClient clears the history once
            // this page is recorded and the new result becomes the first page in the back stack.
            activity.needClearHistory = true;
            activity.webView.loadUrl(url, SquareSearchResultActivity.app.getWebViewHeaders());

            // The event carries the keyword and the current time in milliseconds as a string.
            activity.eventBus.post(new SearchKeywordEvent(input, System.currentTimeMillis() + ""));
            NBSActionInstrumentation.onClickEventExit();
        }
    }
}
