package com.dormevio.zhiyue.android.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A list row that slides sideways to show the button behind it (its row's last child, a delete
 * button): let go past half of the button, it stays open; else it closes. The listener hears of
 * the row that opens and of a touch on a row while another may be open.
 */
public class SlidingView extends HorizontalScrollView {

    public interface SlidingButtonListener {
        void onSlidingOpen(View view);

        void onOtherSlidingOpen(SlidingView slidingView);
    }

    private SlidingButtonListener listener;
    private boolean scrollable = true;
    private boolean open;

    public SlidingView(Context context) {
        super(context);
        setHorizontalScrollBarEnabled(false);
    }

    public SlidingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setSlidingButtonListener(SlidingButtonListener listener) {
        this.listener = listener;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * The width of the button behind the row.
     */
    private int buttonWidth() {
        // The scroll view's single child is the row. Without a row, or with fewer than two
        // children, the width is 0 and the row never opens.
        ViewGroup row = (ViewGroup) getChildAt(0);
        return row == null || row.getChildCount() < 2 ? 0 : row.getChildAt(row.getChildCount() - 1).getWidth();
    }

    public void openItem() {
        // open becomes true at once, before the scroll ends.
        smoothScrollTo(buttonWidth(), 0);
        open = true;
        if (listener != null) {
            listener.onSlidingOpen(this);
        }
    }

    /**
     * Closing tells the listener nothing.
     */
    public void closeOpenedItem() {
        smoothScrollTo(0, 0);
        open = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While not scrollable, touches are never intercepted and go to the row's children.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollable) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    // Every touch down is reported, so the listener can close another row that is
                    // open.
                    listener.onOtherSlidingOpen(this);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A 200 px button opens once the row is slid 100 px or more. The width check keeps
                // a row with no button closed, since 0 >= 0.
                if (getScrollX() >= buttonWidth() / 2 && buttonWidth() > 0) {
                    openItem();
                } else {
                    closeOpenedItem();
                }
                // Returning here skips the scroll view's own fling; smoothScrollTo alone sets
                // where the row stops.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
