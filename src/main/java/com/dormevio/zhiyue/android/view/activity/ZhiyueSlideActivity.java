package com.dormevio.zhiyue.android.view.activity;

import android.view.View;
import android.view.ViewGroup;

import com.dormevio.zhiyue.android.utils.ToastUtils;
import com.slidingmenu.lib.SlidingMenu;

/**
 * A screen that the user closes by sliding it away: initSlidingMenu puts the content on a
 * SlidingMenu, and the menu's slide to open finishes the screen. Also the screens' messages.
 */
public class ZhiyueSlideActivity extends ZhiyueActivity {

    protected SlidingMenu slidingMenu;
    private boolean slideEnabled = true;

    /**
     * Puts the content set so far on the sliding menu, once.
     */
    protected void initSlidingMenu() {
        // Runs only once. A second call would find the content already moved onto the menu and
        // wrap the menu inside another one.
        if (slidingMenu != null) {
            return;
        }
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        slidingMenu = new SlidingMenu(this);
        // Always takes child 0, because removing it shifts the rest down. The loop ends when the
        // content is empty, and each child keeps its own layout params.
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            content.removeViewAt(0);
            slidingMenu.addView(child, params);
        }
        content.addView(slidingMenu, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // A value given to setSlideEnabled before the menu existed takes effect here.
        slidingMenu.setSlidingEnabled(slideEnabled);
        // Sliding the menu open ends the screen; there is no menu to show.
        slidingMenu.setOnOpenedListener(new SlideCloseListener(this));
    }

    /**
     * The content slides over nothing but the screen below it.
     */
    protected void setBelowOffset() {
        initSlidingMenu();
    }

    /**
     * The slide of a screen whose content scrolls sideways itself.
     */
    protected void initInnerSlide() {
        initSlidingMenu();
    }

    protected void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
        // Without a menu yet, the value is only stored for initSlidingMenu.
        if (slidingMenu != null) {
            slidingMenu.setSlidingEnabled(enabled);
        }
    }

    public void showToast(String message) {
        ToastUtils.showMessage(this, message);
    }

    public void showToastRes(int resId) {
        ToastUtils.showToastRes(this, resId);
    }

    public void notice(String message) {
        showToast(message);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void noticeResource(int resId) {
        showToastRes(resId);
    }

    public void showErrorToast(int resId) {
        showToastRes(resId);
    }

    public void showErrorMessage(String message) {
        showToast(message);
    }

    static class SlideCloseListener implements SlidingMenu.OnOpenedListener {
        final ZhiyueSlideActivity activity;

        SlideCloseListener(ZhiyueSlideActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onOpened() {
            activity.finish();
        }
    }
}
