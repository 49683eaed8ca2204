package com.dormevio.zhiyue.android.view.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.dormevio.zhiyue.android.view.widget.ReplyInputView;
import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.gyf.barlibrary.ImmersionBar;

/**
 * The app's base activity. onCreate builds the content through setupContent, and once the content
 * stands (onPostCreate) the status bar is set up through initImmersionBar.
 * <p>
 * Screens written at different times override these two hooks under other names; each name hands
 * on to the next, so a screen's override runs whichever name it uses: setupContent, onCreateContent,
 * onSetupView, initContentView, onActivityCreate, onInitView, initViews for the content;
 * initImmersionBar, setImmersionBar, setupStatusBar, setupImmersionBar, initStatusBar for the status bar.
 */
public class ZhiyueActivity extends FragmentActivity {

    /**
     * The status bar settings of this screen, made by the screen's status bar hook.
     */
    protected ImmersionBar immersionBar;

    protected int touchY;
    protected int touchRawY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content is built right after the platform's onCreate. A screen that needs fields in
        // setupContent sets them before calling this, as the splash does.
        super.onCreate(savedInstanceState);
        setupContent(savedInstanceState);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after the content exists, so the status bar hook can reach the screen's views.
        initImmersionBar();
    }

    public Activity getActivity() {
        return this;
    }

    /**
     * Each hook only hands on to the next. An override that does not call super ends the chain
     * there, so the hooks after it never run.
     */
    protected void setupContent(Bundle savedInstanceState) {
        onCreateContent(savedInstanceState);
    }

    protected void onCreateContent(Bundle savedInstanceState) {
        onSetupView(savedInstanceState);
    }

    protected void onSetupView(Bundle savedInstanceState) {
        initContentView(savedInstanceState);
    }

    protected void initContentView(Bundle savedInstanceState) {
        onActivityCreate(savedInstanceState);
    }

    protected void onActivityCreate(Bundle savedInstanceState) {
        onInitView(savedInstanceState);
    }

    protected void onInitView(Bundle savedInstanceState) {
        initViews(savedInstanceState);
    }

    /**
     * The end of the chain: a screen that overrides no hook gets no content.
     */
    protected void initViews(Bundle savedInstanceState) {
    }

    public void initImmersionBar() {
        setImmersionBar();
    }

    public void setImmersionBar() {
        setupStatusBar();
    }

    public void setupStatusBar() {
        setupImmersionBar();
    }

    public void setupImmersionBar() {
        initStatusBar();
    }

    /**
     * A screen that sets none of the hooks keeps the window's own status bar.
     */
    public void initStatusBar() {
    }

    public void showMessage(String message) {
        ToastUtils.showMessage(this, message);
    }

    /**
     * The reply bar of a screen that has one (getInputView), for a reply to a feed item of the
     * screen; null on a screen without one.
     */
    public ReplyInputView getReplyInputView() {
        // Screens override getInputView; callers use this name. The result is null unless the
        // screen has a reply bar.
        return getInputView();
    }

    public ReplyInputView getInputView() {
        return null;
    }

    /**
     * Where the user last touched a feed item of the screen (its y in the list and on the
     * screen), where the reply bar is to show.
     */
    public void setTouchY(int touchY) {
        this.touchY = touchY;
    }

    public void setTouchRawY(int touchRawY) {
        this.touchRawY = touchRawY;
    }

    /**
     * The header's back button (android:onClick of the header layouts).
     */
    public void btnActionHeaderLeft(View view) {
        finish();
    }
}
