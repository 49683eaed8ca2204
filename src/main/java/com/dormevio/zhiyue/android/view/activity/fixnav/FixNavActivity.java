package com.dormevio.zhiyue.android.view.activity.fixnav;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.R;
import com.dormevio.zhiyue.android.view.activity.main.MainFrameActivity;

/**
 * The main screen with its fixed tabs at the bottom: the home (the main frame's channels and
 * content), the messages and the user's own page.
 */
public class FixNavActivity extends MainFrameActivity {

    public static final int REQUEST_MESSAGE_CENTER = 101;

    static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_message, R.id.tab_mine};
    static final int[] PAGE_IDS = {R.id.page_home, R.id.page_message, R.id.page_mine};

    int index;

    /**
     * Opens (or brings back) the main screen on the tab at index.
     */
    public static void startWithIndex(Activity activity, int index) {
        Intent intent = new Intent(activity, FixNavActivity.class);
        intent.putExtra("index", index);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        super.setupContent(savedInstanceState);
        findViewById(R.id.main_tabs).setVisibility(View.VISIBLE);
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setOnClickListener(new TabClickListener(this, i));
        }
        showTab(getIntent().getIntExtra("index", 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        showTab(intent.getIntExtra("index", index));
    }

    void showTab(int index) {
        this.index = index < 0 || index >= TAB_IDS.length ? 0 : index;
        for (int i = 0; i < TAB_IDS.length; i++) {
            findViewById(TAB_IDS[i]).setSelected(i == this.index);
            findViewById(PAGE_IDS[i]).setVisibility(i == this.index ? View.VISIBLE : View.GONE);
        }
    }

    static class TabClickListener implements View.OnClickListener {
        final FixNavActivity activity;
        final int index;

        TabClickListener(FixNavActivity activity, int index) {
            this.activity = activity;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            activity.showTab(index);
        }
    }
}
