package com.dormevio.zhiyue.android.view.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dormevio.zhiyue.android.R;

/**
 * The feedback form, in its plainest form: a text box; a touch outside the keyboard hides it.
 */
public class FeedbackActivity extends ZhiyueActivity {

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_feedback);
        ((TextView) findViewById(R.id.header_title)).setText(R.string.feedback_title);
        // On the root, so a touch that no child takes reaches FeedbackTouchListener.
        findViewById(R.id.feedback_root).setOnTouchListener(new FeedbackTouchListener(this));
    }
}
