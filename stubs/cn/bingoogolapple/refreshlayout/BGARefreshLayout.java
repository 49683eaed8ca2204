/*
 * Stand-in for BGARefreshLayout (a pull-to-refresh layout that no registry serves): a vertical
 * layout around its content; the app only switches pulling down off, which is all this keeps.
 */
package cn.bingoogolapple.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BGARefreshLayout extends LinearLayout {
    private boolean pullDownRefreshEnable = true;

    public BGARefreshLayout(Context context) {
        this(context, null);
    }

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setPullDownRefreshEnable(boolean enable) {
        // Only stored; the real one stops pull-down.
        pullDownRefreshEnable = enable;
    }
}
