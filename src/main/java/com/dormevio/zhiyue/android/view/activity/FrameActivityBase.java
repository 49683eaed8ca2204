package com.dormevio.zhiyue.android.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.dormevio.zhiyue.android.R;

/**
 * A screen with the app's header frame: a tap on the header's title refreshes the content, and
 * a list can show the shared "load failed" footer (getErrorView) with its retry button.
 */
public class FrameActivityBase extends ZhiyueSlideActivity {

    private View errorView;

    /**
     * Binds the header; refreshable makes a tap on its title call refreshContent.
     */
    protected void setupFrame(boolean refreshable) {
        View title = findViewById(R.id.header_title);
        // The title gets no listener when it is missing or when refreshable is false.
        if (title != null && refreshable) {
            title.setOnClickListener(new FrameBaseClickListener(this));
        }
    }

    protected void initFrame() {
        // The default frame is refreshable.
        setupFrame(true);
    }

    void handleClick() {
        refreshContent();
    }

    /**
     * Reloads what the screen shows; the screens with a list override it.
     */
    protected void refreshContent() {
    }

    /**
     * Told when the keyboard shows or hides: the share of the screen that it covers (percent) and
     * the height left to the content.
     */
    public void onKeyboardVisibilityChanged(boolean show, int heightProportion, int keyLayoutHeight) {
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the content view set there is in place to be watched on every
        // layout pass.
        View content = findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this, content));
    }

    protected Context getActivityContext() {
        return this;
    }

    /**
     * The "load failed" view, made once; its button is R.id.bt_dle_action.
     */
    public View getErrorView() {
        // Inflated with no parent and kept, so every call returns the same view. It can sit in
        // only one parent at a time.
        if (errorView == null) {
            errorView = getLayoutInflater().inflate(R.layout.data_load_error, null);
        }
        return errorView;
    }
}
