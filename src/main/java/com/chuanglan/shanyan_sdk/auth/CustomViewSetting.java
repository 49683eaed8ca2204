/*
 * Holds the layout and behaviour settings for one custom view added to the login page. Callers set
 * margins, size and RelativeLayout rules through setters, and the page code reads them back
 * through the getters to place the view and to wire its click callback. Width and height start at
 * -1, and the rules start as top alignment with horizontal centering.
 */
package com.chuanglan.shanyan_sdk.auth;

import android.view.View;
import android.widget.RelativeLayout;

import com.chuanglan.shanyan_sdk.callback.CustomViewCallback;

/**
 * 页面控件布局设置类
 */
public class CustomViewSetting {
    /**
     * 控件布局左边距
     */
    private int marginLeft = 0;

    /**
     * 控件布局右边距
     */
    private int marginRight = 0;

    /**
     * 控件布局上边距
     */
    private int marginTop = 0;

    /**
     * 控件布局下边距
     */
    private int marginBottom = 0;

    /**
     * 宽
     */
    private int width = -1;

    /**
     * 高
     */
    private int height = -1;

    /**
     * 垂直对齐方式
     */
    private int verticalRule = RelativeLayout.ALIGN_PARENT_TOP;

    /**
     * 水平对齐方式
     */
    private int horizontalRule = RelativeLayout.CENTER_HORIZONTAL;

    /**
     * 是否结束
     */
    private boolean finish = false;

    /**
     * Read only through getType; no setter in this class changes it.
     */
    private boolean type = false;

    private View view = null;

    /**
     * 自定义控件的回调接口
     */
    private CustomViewCallback customInterface = null;

    public int getHeight() {
        return height;
    }

    public int getMarginBottom() {
        return marginBottom;
    }

    public int getMarginLeft() {
        return marginLeft;
    }

    public int getMarginRight() {
        return marginRight;
    }

    public int getMarginTop() {
        return marginTop;
    }

    public boolean getType() {
        return type;
    }

    public View getView() {
        return view;
    }

    public int getWidth() {
        return width;
    }

    /**
     * 是否结束
     */
    public boolean isFinish() {
        return finish;
    }

    public CustomViewCallback getCustomInterface() {
        return customInterface;
    }

    public int getVerticalRule() {
        return verticalRule;
    }

    public int getHorizontalRule() {
        return horizontalRule;
    }

    /**
     * Arguments go left, top, right, bottom, which differs from the order the fields are declared
     * in, so a swapped call moves the view.
     */
    public void setMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    /**
     * Both values replace the -1 defaults; pass -1 again to restore the unset state.
     */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Values are RelativeLayout rule constants; the defaults are ALIGN_PARENT_TOP and
     * CENTER_HORIZONTAL.
     */
    public void setRules(int verticalRule, int horizontalRule) {
        this.verticalRule = verticalRule;
        this.horizontalRule = horizontalRule;
    }

    /**
     * Stored only; this class does not act on it, it is read back through isFinish.
     */
    public void setFinish(boolean finish) {
        this.finish = finish;
    }

    /**
     * The view to place; it stays null until set.
     */
    public void setView(View view) {
        this.view = view;
    }

    /**
     * Click handler read back through getCustomInterface; it stays null until set.
     */
    public void setCustomInterface(CustomViewCallback customInterface) {
        this.customInterface = customInterface;
    }

    @Override
    public String toString() {
        // Lists every field, including the view and callback through their own toString.
        return "CLCustomViewSetting{" +
                "marginLeft=" + marginLeft +
                ", marginRight=" + marginRight +
                ", marginTop=" + marginTop +
                ", marginBottom=" + marginBottom +
                ", width=" + width +
                ", height=" + height +
                ", verticalRule=" + verticalRule +
                ", horizontalRule=" + horizontalRule +
                ", isFinish=" + finish +
                ", type=" + type +
                ", view=" + view +
                ", shanYanCustomInterface=" + customInterface +
                '}';
    }
}
